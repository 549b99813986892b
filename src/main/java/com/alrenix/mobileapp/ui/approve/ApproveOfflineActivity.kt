/*
 * Approves an offline QR code request without contacting any server. The parsed code, the account
 * and the raw QR text come in as intent extras and are read in onCreate, where the info list is
 * built once. Accept uses the verify_to_approve flag to choose between the fallback flow, the
 * biometric prompt and approving directly. onApproved hands all three values to FTROcra.generate
 * and then closes; decline just closes.
 */
package com.alrenix.mobileapp.ui.approve

import approve.adapters.ApproveExtraInfoAdapter
import approve.adapters.ApproveExtraInfoAdapter.ApproveInfoType
import approve.adapters.ApproveExtraInfoAdapter.ApproveInfoType.MainContent
import approve.adapters.ApproveExtraInfoAdapter.ApproveInfoType.MainHeader
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import app.approve2.BaseApproveActivity
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.model.Account
import com.alrenix.mobileapp.model.QrCodeOffline
import com.alrenix.mobileapp.util.FTROcra
import app.security.FeatureFlags
import logging.Logger
import app.overlay.BaseActivity

class ApproveOfflineActivity : BaseApproveActivity() {

    private lateinit var qrCodeOffline: QrCodeOffline
    lateinit var account: Account
    private lateinit var qrCodeRaw: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each of these extras is required: the casts throw if one is missing or has another type,
        // and the raw string is asserted non-null.
        qrCodeOffline = intent.getParcelableExtra<Parcelable>("qr_code_offline") as QrCodeOffline
        account = intent.getParcelableExtra<Parcelable>("account") as Account
        qrCodeRaw = intent.getStringExtra("qr_code_raw")!!
        val tablet = buildList<ApproveInfoType> {
            add(
                MainHeader(
                    getString(R.string.offline_qrcode_approve_screen_title),
                    null,
                    0
                )
            )
            addAll(
                qrCodeOffline.extraInfo.map {
                    MainContent(it.key, it.value)
                })
        }
        val adapter = ApproveExtraInfoAdapter(tablet)
        binding.extraInfoRecyclerView.adapter = adapter
    }

    /**
     * Offline approval has no countdown, so the progress bar stays hidden.
     */
    public override fun startBiometricAuth() {
        binding.tvServiceName.text = account.serviceName
        binding.tvServiceId.text = account.username
        binding.approveProgressBar.visibility = View.GONE
        binding.extraInfoRecyclerView.visibility = View.VISIBLE
    }

    public override fun cancelApproval() {
        binding.tvServiceName.text = null
        binding.tvServiceId.text = null
        binding.approveProgressBar.visibility = View.GONE
        binding.extraInfoRecyclerView.visibility = View.GONE
    }

    override fun onAccept() {
        val userId = account.userId
        val isVerificationApprovalEnabled =
            FeatureFlags.isFlagEnabledForService("verify_to_approve", account.serviceId)
        if (isVerificationApprovalEnabled) {
            // Only verificationManager availability is checked here; BiometricManager is not
            // probed.
            if (!verificationManager.isAvailable() || !BaseActivity.isDeviceAllowed(applicationContext)) {
                startFallbackAuth(false)
            } else {
                runOnUiThread { showBiometricPrompt() }
            }
        } else {
            onApproved()
        }
    }

    override fun onDecline() {
        finish()
    }

    /**
     * Generation and finish happen together, so the screen closes right after the code is
     * produced.
     */
    override fun onApproved() {
        FTROcra.generate(this, qrCodeOffline, account, qrCodeRaw)
        finish()
    }

    override fun onApprovalFailed() {
        // nothing for offline approval
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 9100 identifies the fallback verification flow
        if (requestCode == 9100 || resultCode == 9100) {
            if (resultCode == RESULT_OK) {
                onApproved()
            } else {
                Logger.warn("Fallback verification failed")
            }
        }
    }

    companion object {
        const val NO_RESULT = 0
    }
}
