/*
 * The prompt starts from onResume, not onCreate, and the shown flag lets only the first resume of
 * an instance start it. The listener arrives only through createFragment, in a plain field, so it
 * does not outlive re-creation. Success and error both dismiss the fragment, while a failed read
 * leaves it in place.
 */
package com.alrenix.sdkpin

import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.efgbank.digitalkey.R

/**
 * Shows the system biometric prompt once it is added (it has no view of its own) and reports the
 * outcome to its listener, then removes itself.
 */
class BiometricPromptFragment : DialogFragment() {

    private var listener: BiometricAuthListener? = null
    /**
     * Set before authenticate so that any later onResume of this instance returns early; it is not
     * kept in saved state.
     */
    private var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With showsDialog false no dialog window is created, so nothing of this fragment is
        // drawn; only the system prompt appears.
        showsDialog = false
    }

    override fun onResume() {
        super.onResume()
        val listener = listener
        // A listener lost with a re-created fragment cannot be told anything.
        if (listener == null) {
            dismissAllowingStateLoss()
            return
        }
        if (shown) {
            return
        }
        shown = true
        // Callbacks run on the main executor and use the non-null local listener captured above
        // rather than the field.
        val prompt = BiometricPrompt(this, ContextCompat.getMainExecutor(requireContext()),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    listener.onBiometricAuthSuccess(result.cryptoObject)
                    dismissAllowingStateLoss()
                }

                // Called for each unrecognised read while the prompt stays up, so the fragment is
                // not dismissed here.
                override fun onAuthenticationFailed() {
                    listener.onBiometricAuthFailure()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    listener.onBiometricAuthFailure(errString.toString())
                    dismissAllowingStateLoss()
                }
            })
        // Tapping the negative button ends the prompt through onAuthenticationError, so a cancel
        // reaches the listener as onBiometricAuthFailure with a message.
        val info = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.pin_biometrics_unlock))
            .setNegativeButtonText(getString(R.string.cancel_pf))
            .build()
        prompt.authenticate(info)
    }

    companion object {
        const val TAG = "BiometricPromptFragment"

        fun createFragment(listener: BiometricAuthListener): BiometricPromptFragment =
            BiometricPromptFragment().also { it.listener = listener }
    }
}
