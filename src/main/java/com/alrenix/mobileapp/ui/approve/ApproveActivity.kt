/*
 * Shows one pending approval session, counts down its timeout and turns the user's accept or
 * decline into a reply sent in the background. The session arrives as a parcelable extra in
 * onCreate or onNewIntent. When it has no SDK extra info, updateApproveSession looks it up through
 * the SDK client, and each lookup redraws the screen through startBiometricAuth. Accept and
 * decline both set approveSession.approveMode and then go through handleApproveAction, which asks
 * for verification, asks whether a decline was fraud, or calls onApproved to send the reply.
 * finishWithResult clears the notification and crash key and returns the session to the caller,
 * while onTimeout just finishes.
 */
package com.alrenix.mobileapp.ui.approve

import approve.adapters.ApproveExtraInfoAdapter
import approve.adapters.ApproveExtraInfoAdapter.ApproveInfoType
import approve.adapters.ApproveExtraInfoAdapter.ApproveInfoType.MainContent
import approve.adapters.ApproveExtraInfoAdapter.ApproveInfoType.MainHeader
import android.app.AlertDialog
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.biometric.BiometricManager
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import app.approve2.ApproveSessionUiModel
import approval.ApproveSessionUiResult
import app.approve2.BaseApproveActivity
import app.approve2.FadeoutUpdater
import app.approve2.sendApproveReplyCoroutine
import app.sdk.approve.SessionInfoParams
import authfactors.ApproveMode
import app.approval.PendingApproval as ApproveSession
import app.callback.ValueCallback
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.ui.sdkpin.LockStateManager
import com.google.gson.GsonBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import android.app.ProgressDialog
import app.security.FeatureFlags
import app.security.LocalizedDateFormatter
import app.security.StringResources
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import mappers.toSessionData
import app.overlay.BaseActivity
import push.DigitalKeyMessagingService
import app.client.SdkManager
import com.alrenix.sdk.model.SessionInfo as ApprovalResult
import app.sdk.session.SessionId
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class ApproveActivity : BaseApproveActivity(), TimedProgressBar.TimeoutListener {
    /**
     * onNewIntent and the lookup in updateApproveSession both replace this whole object. Every
     * handler reads the current instance, so approveMode survives a replacement only where it is
     * carried over.
     */
    lateinit var approveSession: ApproveSession
    /**
     * onApproved shows this dialog and treats its isShowing state as a guard against a second
     * send; onApprovalFailed dismisses it.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The hard cast throws if the extra is missing or of another type, so the launching intent
        // must carry a session, as createIntent provides.
        approveSession = intent.getParcelableExtra<Parcelable>("session") as ApproveSession
        progressDialog = ProgressDialog(this)
        // Registers this activity so that onTimeout runs when the countdown started in
        // startBiometricAuth ends.
        binding.approveProgressBar.setListener(this)
        // Must run after approveSession is set, because it reads the session to fill the labels,
        // start the timer and build the list.
        startBiometricAuth()
        binding.cvCancel.visibility = View.VISIBLE
        binding.cvCancel.setOnClickListener { onUserCancelled() }
        updateApproveSession()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The safe cast means an intent without a session leaves the current session and screen
        // untouched.
        val approveSession = intent.getParcelableExtra<Parcelable>("session") as? ApproveSession
        if (approveSession != null) {
            this.approveSession = approveSession
            updateApproveSession()
            CrashReporter.getInstance().setCustomKey("session_id", approveSession.sessionId)
            // With cancel_session the screen ends at once with a silent result based on the
            // current approveMode; otherwise verificationManager.onCancel is called after the new
            // session is shown.
            if (intent.getBooleanExtra("cancel_session", false)) {
                cancelSession()
            } else {
                verificationManager.onCancel()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Only startBiometricAuth starts the timer again, and onResume reaches it only when
        // updateApproveSession performs a lookup.
        binding.approveProgressBar.cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        updateApproveSession()
    }

    public override fun onStart() {
        super.onStart()
        // The check runs on every start, so returning to the screen while SDK storage is locked
        // starts PIN verification again.
        if (SdkManager.createClient().storageHelper.isLocked) {
            LockStateManager.INSTANCE.startPinVerification()
        }
    }

    /**
     * Runs once from onCreate and again after each session lookup, so every call restarts the
     * countdown and rebuilds the list adapter.
     */
    public override fun startBiometricAuth() {
        if ("TRANSACTION_3DS".equals(approveSession.type)) {
            binding.tvServiceName.text = approveSession.account.serviceName
            binding.tvServiceId.text = approveSession.account.username
            binding.approveProgressBar.startTimer(
                approveSession.timeoutMillis,
                approveSession.timeoutSeconds
            )
        } else {
            binding.tvServiceName.text = approveSession.account.serviceName
            binding.tvServiceId.text = approveSession.account.username
            binding.approveProgressBar.startTimer(
                approveSession.timeoutMillis,
                approveSession.timeoutSeconds
            )
        }
        binding.approveProgressBar.visibility = View.VISIBLE
        binding.extraInfoRecyclerView.visibility = View.VISIBLE
        binding.acceptButton.visibility = View.VISIBLE
        binding.declineButton.visibility = View.VISIBLE
        // doOnPreDraw defers the fade setup until the scroll view has been laid out, just before
        // its next draw.
        binding.nestedScrollView.doOnPreDraw { FadeoutUpdater(binding.nestedScrollView, this).run() }
        setupRecyclerView()
        // Sessions of 120 seconds or less hide the clock, so updateRemainingTime returns early for
        // them. For example, 90 s hides it and 300 s shows it.
        binding.remainingTime.visibility =
            if (approveSession.timeoutSeconds <= 2 * 60) View.GONE else View.VISIBLE
    }

    /**
     * Builds one header row and then one row per extraInfo entry. For type TRANSACTION_3DS the
     * title is looked up under account_history_type_transaction_3ds, and the raw type is used when
     * that lookup comes back empty.
     */
    private fun setupRecyclerView() {
        val sessionType =
            "account_history_type_" + approveSession.type.lowercase(Locale.ROOT)
        val mainContentTypeString =
            StringResources.getStringByName(this, sessionType)
        val mainContentType =
            mainContentTypeString.ifEmpty { null } ?: approveSession.type
        // The header shows the time at which the list is built, and each redraw refreshes it.
        val dateTime = LocalizedDateFormatter(this)
            .formatDateTimeLocalized(Date()).toString()
        val tablet = buildList<ApproveInfoType> {
            add(
                MainHeader(
                    mainContentType,
                    dateTime,
                    approveSession.timeoutSeconds
                )
            )
            // A null extraInfo leaves the header as the only row.
            addAll(
                approveSession.extraInfo?.map {
                    MainContent(it.key, it.value)
                } ?: emptyList()
            )
        }
        val adapter = ApproveExtraInfoAdapter(tablet)
        binding.extraInfoRecyclerView.adapter = adapter
    }

    /**
     * Clears the labels and hides the controls that startBiometricAuth shows. cvCancel and
     * remainingTime keep their visibility.
     */
    public override fun cancelApproval() {
        binding.tvServiceName.text = null
        binding.tvServiceId.text = null
        binding.approveProgressBar.visibility = View.GONE
        binding.extraInfoRecyclerView.visibility = View.GONE
        binding.acceptButton.visibility = View.GONE
        binding.declineButton.visibility = View.GONE
    }

    override fun onAccept() {
        approveSession.approveMode = ApproveMode.ACCEPT
        handleApproveAction(approveSession)
    }

    /**
     * A silent mode already chosen in the fraud dialog is kept, so handleApproveAction sends it
     * directly instead of asking again.
     */
    override fun onDecline() {
        if (approveSession.approveMode != ApproveMode.SILENT_FLAG_FRAUD &&
            approveSession.approveMode != ApproveMode.SILENT_DECLINE_DUE_TO_DISPUTE
        ) {
            approveSession.approveMode = ApproveMode.DECLINE
        }
        handleApproveAction(approveSession)
    }

    /**
     * For combo sessions the messaging service leaves the foreground and releases its wake lock if
     * it is held. NotificationManager.cancel removes only a notification posted with the same tag
     * (the userId) and id (the session id hash).
     */
    fun finishWithResult(session: ApproveSessionUiModel) {
        if (session.approveSession.approveCombo) {
            val messagingService = DigitalKeyMessagingService.instance
            if (messagingService != null) {
                messagingService.stopForeground(true)
                if (messagingService.wakeLock.isHeld) {
                    messagingService.wakeLock.release()
                }
            }
        }
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(
            session.approveSession.account.userId,
            approveSession.sessionId.hashCode()
        )
        // Clears the crash-report key that onNewIntent set, since no session is shown after this.
        CrashReporter.getInstance().setCustomKey("session_id", "")
        val data = Intent()
        data.putExtra("session", session)
        // The UI model travels under the session key, with RESULT_CANCELED as the result code.
        setResult(RESULT_CANCELED, data)
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_top)
    }

    /**
     * Finishes without setting a result or cancelling the notification, so the caller receives the
     * default canceled result with no data.
     */
    override fun onTimeout() {
        finish()
        overridePendingTransition(R.anim.no_animation, R.anim.slide_out_top)
    }

    /**
     * Returns while the dialog is showing, so repeated taps or results send only one reply.
     */
    override fun onApproved() {
        if (progressDialog.isShowing) {
            return
        }
        progressDialog.show()
        getSharedPreferences("prefs_app", MODE_PRIVATE)
        val gson =
            GsonBuilder().serializeNulls().create()
        val bluetoothManager = getSystemService(BluetoothManager::class.java)
        val wifiManager = getSystemService(WifiManager::class.java)
        val locationManager = getSystemService(LocationManager::class.java)
        // ACCEPT gives (true, false), SILENT_FLAG_FRAUD gives (false, true), and
        // SILENT_DECLINE_DUE_TO_DISPUTE gives (false, false).
        val isApproved = approveSession.approveMode == ApproveMode.ACCEPT
        val isFraud = approveSession.approveMode == ApproveMode.SILENT_FLAG_FRAUD
        // The reply runs on the IO dispatcher inside lifecycleScope, so destroying the activity
        // cancels it.
        lifecycleScope.launch(Dispatchers.IO) {
            sendApproveReplyCoroutine(isApproved, isFraud)
        }
    }

    /**
     * Converts milliseconds to mm:ss. For example, 125000 ms becomes 125 s, which is 2 minutes and
     * 5 seconds, shown as 02:05.
     */
    public override fun updateRemainingTime(remainingMillis: Long) {
        if (binding.remainingTime.visibility != View.VISIBLE) {
            return
        }
        val remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis)
        val minutes = remainingSeconds / 60
        val seconds = remainingSeconds % 60
        val timeFormatted =
            String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)
        binding.remainingTime.text =
            binding.remainingTime.context.getString(
                R.string.remaining_time,
                timeFormatted
            )
    }

    /**
     * Only ACCEPT maps to APPROVED_SILENT; every other mode, including DECLINE and UNKNOWN, maps
     * to DECLINED_SILENT.
     */
    fun cancelSession() {
        val uiModel: ApproveSessionUiModel
        if (approveSession.approveMode == ApproveMode.ACCEPT) {
            uiModel = ApproveSessionUiModel(
                approveSession,
                ApproveSessionUiResult.APPROVED_SILENT
            )
        } else {
            uiModel = ApproveSessionUiModel(
                approveSession,
                ApproveSessionUiResult.DECLINED_SILENT
            )
        }
        finishWithResult(uiModel)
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

    /**
     * Ends the screen with CANCELLED_BY_USER whatever approveMode holds, and sends no reply.
     */
    fun onUserCancelled() {
        val uiModel = ApproveSessionUiModel(
            approveSession,
            ApproveSessionUiResult.CANCELLED_BY_USER
        )
        finishWithResult(uiModel)
    }

    /**
     * Skips the lookup when sdkExtraInfo already has content, so later calls such as the one from
     * onResume redraw nothing until a session without it arrives.
     */
    fun updateApproveSession() {
        if (approveSession.sdkExtraInfo.isNullOrEmpty()) {
            SdkManager.createClient().biometricsHelper.toFuture(
                SessionInfoParams(
                    SessionId(approveSession.sessionId),
                    approveSession.account.userId
                )
            ).subscribe(object : ValueCallback<ApprovalResult> {
                override fun onValue(result: ApprovalResult) {
                    // the looked-up session keeps the answer that the user may have given meanwhile
                    val approveMode = approveSession.approveMode
                    approveSession = ApproveSession(result.toSessionData(), approveSession.account)
                    approveSession.approveMode = approveMode
                    startBiometricAuth()
                }

                // On error the screen keeps the session it already shows.
                override fun onError(error: Throwable) {
                    Logger.error(error)
                }
            })
        }
    }

    /**
     * Dispatches on the mode that onAccept, onDecline or the fraud dialog has just set.
     */
    fun handleApproveAction(approveSession: ApproveSession) {
        when (approveSession.approveMode) {
            ApproveMode.ACCEPT -> {
                // Stays false when the device is not allowed or when the status is anything other
                // than BIOMETRIC_SUCCESS; the non-success statuses are only logged.
                var success = false
                if (BaseActivity.isDeviceAllowed(this)) {
                    val biometricManager = BiometricManager.from(this)
                    // Passing DEVICE_CREDENTIAL alongside BIOMETRIC_WEAK means that a screen lock
                    // PIN, pattern or password also counts as available.
                    when (val canAuthenticate =
                        biometricManager.canAuthenticate(
                            BiometricManager.Authenticators.BIOMETRIC_WEAK or
                                BiometricManager.Authenticators.DEVICE_CREDENTIAL
                        )) {
                        BiometricManager.BIOMETRIC_SUCCESS -> success = true
                        BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> Logger.error(
                            Throwable("Approve activity: BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE (Error code: $canAuthenticate)")
                        )
                        BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> Logger.error(
                            Throwable("Approve activity: BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE (Error code: $canAuthenticate)")
                        )
                        BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> Logger.error(
                            Throwable("Approve activity: BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED (Error code: $canAuthenticate)")
                        )
                        BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> Logger.error(
                            Throwable("Approve activity: BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED (Error code: $canAuthenticate)")
                        )
                        BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> Logger.error(
                            Throwable("Approve activity: BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED (Error code: $canAuthenticate)")
                        )
                        BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> Logger.error(
                            Throwable("Approve activity: BiometricManager.BIOMETRIC_STATUS_UNKNOWN (Error code: $canAuthenticate)")
                        )
                        else -> success = false
                    }
                }
                if (!success) {
                    // When the biometric check fails, the availability of verificationManager is
                    // the second way to pass.
                    success = verificationManager.isAvailable()
                }
                val userId = approveSession.account.userId
                val isVerificationApprovalEnabled = FeatureFlags.isFlagEnabledForService(
                    "verify_to_approve",
                    approveSession.account.serviceId
                )
                // With verify_to_approve off for the service, onApproved sends the reply without
                // any prompt.
                if (isVerificationApprovalEnabled) {
                    // Device permission is checked again here, so a disallowed device always goes
                    // to the fallback flow even if verificationManager is available.
                    if (!success || !BaseActivity.isDeviceAllowed(applicationContext)) {
                        startFallbackAuth(false)
                    } else {
                        runOnUiThread { showBiometricPrompt() }
                    }
                } else {
                    onApproved()
                }
            }

            // Silent modes need no further question and send the reply at once.
            ApproveMode.SILENT_DECLINE_DUE_TO_DISPUTE, ApproveMode.SILENT_FLAG_FRAUD -> onApproved()
            ApproveMode.UNKNOWN -> Logger.info("approveAction was called with a session of UNKNOWN status. This should NOT happen.")
            // Yes sets SILENT_FLAG_FRAUD and No sets SILENT_DECLINE_DUE_TO_DISPUTE. Both then
            // re-enter this method and reach the silent branch. Dismissing the dialog leaves
            // DECLINE, so the next decline asks again.
            ApproveMode.DECLINE -> {
                Logger.info("ask the user if it was fraud")
                val message = getString(R.string.alert_approve_cancel_message)
                val builder = AlertDialog.Builder(this, R.style.FtAppTheme_Dialog_Alert)
                val dialog = builder
                    .setCancelable(true)
                    .setTitle(R.string.alert_approve_cancel_title)
                    .setMessage(message)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        approveSession.approveMode = ApproveMode.SILENT_FLAG_FRAUD
                        handleApproveAction(approveSession)
                    }
                    .setNegativeButton(R.string.no) { _, _ ->
                        approveSession.approveMode = ApproveMode.SILENT_DECLINE_DUE_TO_DISPUTE
                        handleApproveAction(approveSession)
                    }
                    .create()
                // The button can only be reached once the dialog is shown, which is why the
                // all-caps change happens in the show listener.
                dialog.setOnShowListener { shownDialog ->
                    (shownDialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
                }
                dialog.show()
            }
        }
    }

    /**
     * Dismisses the dialog on the UI thread and leaves the session open, so onApproved can run
     * again.
     */
    override fun onApprovalFailed() {
        runOnUiThread { progressDialog.dismiss() }
    }

    companion object {
        /**
         * Builds the launch intent with cancel_session set to false and FLAG_ACTIVITY_CLEAR_TOP,
         * which clears any activities above an existing instance in the task.
         */
        fun createIntent(context: Context, approveSession: ApproveSession): Intent {
            val intent = Intent(
                context,
                ApproveActivity::class.java
            )
            intent.putExtra("session", approveSession)
            intent.putExtra("cancel_session", false)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
