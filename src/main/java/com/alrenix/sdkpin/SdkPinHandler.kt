/*
 * Maps each PIN action to a PIN screen setup, runs biometric unlock, activation and reset through
 * the SDK client's storage helper, and turns errors into user-facing strings. Every method that
 * reaches the SDK builds a fresh client with SdkManager.createClient() and casts its storageHelper
 * to AuthTypeProvider. Unlock and activation run in GlobalScope coroutines that switch to the main
 * dispatcher, so their results and callbacks arrive on the UI thread. A successful biometric reset
 * or activation refreshes any MoreFragment so its list shows the new state.
 */
package com.alrenix.sdkpin

import android.content.Context
import android.net.ConnectivityManager
import androidx.fragment.app.FragmentActivity
import com.efgbank.digitalkey.R
import com.alrenix.sdk.public_api.exception.FTApiDeviceArchivedException
import com.alrenix.sdk.public_api.exception.FTApiPinIncorrectException
import app.client.SdkManager
import java.net.UnknownHostException
import account.AuthTypeProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callback.CompletionCallback
import prompt.BiometricPromptData as BiometricPromptRequest
import account.AuthTypeProvider as BiometricAuthenticator
import auth.AuthMethod
import method.BiometricUnlockMethod as BiometricAuthAction
import presence.PresenceVerification as BiometricUnlockResult
import w3.MigrationRunner
import future.await
import app.pin.PinAction
import app.pin.BasePinFragment as PinScreen
import app.more.MoreFragment

object SdkPinHandler : MigrationRunner {

    override fun createFragment(activity: FragmentActivity, action: PinAction): PinScreen {
        val config = when(action){
            PinAction.CREATE_PIN->{
                PinFragment.PinFragmentConfig(PinAction.CREATE_PIN, R.string.pin_create_code, false)
            }
            PinAction.VERIFY->{
                val client = SdkManager.createClient()
                // Biometrics are offered on the verify screen only when the storage helper lists
                // BIOMETRICS among its available auth types.
                val isBiometricsAllowed = (client.storageHelper as AuthTypeProvider).availableAuthTypes.contains(AuthMethod.BIOMETRICS)
                PinFragment.PinFragmentConfig(PinAction.VERIFY, R.string.pin_verify_code, isBiometricsAllowed)
            }
            // Both verify-before-clear and verify-before-change get the same setup, with
            // VERIFY_TO_CHANGE_PIN as its action.
            PinAction.VERIFY_TO_CLEAR_PIN,
            PinAction.VERIFY_TO_CHANGE_PIN->{
                PinFragment.PinFragmentConfig(PinAction.VERIFY_TO_CHANGE_PIN, R.string.pin_verify_code, false)
            }
            else->{
                // Every action not matched above gets the change-passcode setup.
                PinFragment.PinFragmentConfig(PinAction.CHANGE_PIN, R.string.pin_change_passcode, false)
            }
        }
        val mPinDeviceFragment = PinFragment.createInstance(config)
        return mPinDeviceFragment
    }

    override fun resetSdk(activity: FragmentActivity, callback: (Int, Throwable) -> Unit) {
        val client = SdkManager.createClient()
        val clearBiometricPin = (client.storageHelper as AuthTypeProvider).resetBiometricsSync()
        clearBiometricPin.enqueue(object : CompletionCallback {
            // Success reloads the More tab. The callback runs only on error, with the activation
            // string as its message.
            override fun onComplete() { reloadMoreTab(activity) }
            override fun onError(error: Throwable) {
                callback(R.string.pin_activate_biometrics, error)
            }
        })
    }

    override fun unlockWithBiometrics(fragmentActivity: FragmentActivity,
                                      pin: String,
                                      onSuccess: (BiometricUnlockResult) -> Unit,
                                      onError: (Int) -> Unit
    ) {
        // The PIN goes in the slot where activateBiometrics passes its activation title, and the
        // cancel label comes from R.string.cancel_pf.
        val request = BiometricPromptRequest(fragmentActivity,pin,null,null,fragmentActivity.getString(R.string.cancel_pf))
        val action = BiometricAuthAction(request)
        GlobalScope.launch {
            // await() suspends rather than blocks, so onSuccess and onError both run on the main
            // thread once the prompt and SDK call finish.
            withContext(Dispatchers.Main) {
                try {
                    val client = SdkManager.createClient()
                    val unlockResult = (client.storageHelper as BiometricAuthenticator).authenticateAsync(action).await()
                    onSuccess(unlockResult)
                } catch (exc: Throwable) {
                    // Any other failure is still reported as a connectivity error when there is no
                    // active network or it is not connecting, and as a biometric failure only when
                    // the device looks online.
                    if (exc is UnknownHostException) {
                        onError(R.string.connectivity_failure)
                    } else {
                        val manager = fragmentActivity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val networkInfo = manager.activeNetworkInfo
                        if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                            onError(R.string.connectivity_failure)
                        } else {
                            onError(R.string.pin_biometrics_failed)
                        }
                    }
                }
            }
        }
    }

    override fun errorMessage(context: Context, error: Throwable): String {
        // The network check comes first, so even a wrong-PIN error becomes the connectivity
        // message while offline. The archived-device check comes second, and the wrong-PIN check
        // last.
        return if (error is UnknownHostException || !SdkPinHandler.isNetworkAvailable(context)) {
            context.getString(R.string.connectivity_failure)
        } else if (error is FTApiDeviceArchivedException) {
            context.getString(R.string.pin_permanent_block_message)
        } else {
            // This branch always returns, so the line after it is reached only for errors of other
            // types. For example, sub-code 40162 gives the wrong-PIN text, then ". 2 ", then the
            // attempts-left text, and an unknown sub-code gives the bare wrong-PIN text.
            if (error is FTApiPinIncorrectException) {
                // Sub-codes report how many attempts are left before the PIN gets locked
                return when (error.errorSubcode) {
                    40161 -> context.getString(R.string.error_wrong_pin_pf) + ". 1 " + context.getString(R.string.lock_attempts_left)
                    40162 -> context.getString(R.string.error_wrong_pin_pf) + ". 2 " + context.getString(R.string.lock_attempts_left)
                    40163 -> context.getString(R.string.error_wrong_pin_pf) + ". 3 " + context.getString(R.string.lock_attempts_left)
                    else -> context.getString(R.string.error_wrong_pin_pf)
                }
            }
            context.getString(R.string.error_wrong_pin_pf)
        }
    }

    /** After biometric unlock is switched, the More tab's list shows the switch as it now stands. */
    private fun reloadMoreTab(activity: FragmentActivity) {
        // Only fragments held directly by the activity's fragment manager are searched, and if
        // none is a MoreFragment nothing is reloaded.
        activity.supportFragmentManager.fragments.filterIsInstance<MoreFragment>().forEach { it.loadData() }
    }

    fun isNetworkAvailable(context:Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = manager.activeNetworkInfo
        // A null activeNetworkInfo means there is no active network, so the result is false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    override fun activateBiometrics(activity: FragmentActivity, callback: (Int, Throwable) -> Unit) {
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                val activateBiometricRequest =
                    BiometricPromptRequest(
                        activity,
                        activity.getString(R.string.pin_activate_biometrics),
                        null, null,
                        activity.getString(R.string.cancel_pf)
                    )
                // Success reloads the More tab and never calls the callback, while any failure,
                // including a cancelled prompt, reaches the callback with the activation string.
                try {
                    val client = SdkManager.createClient()
                    (client.storageHelper as AuthTypeProvider).resetBiometricPromptInvoker(activateBiometricRequest).await()
                    reloadMoreTab(activity)
                } catch (e: Throwable) {
                    // Biometric initialization failed
                    callback(R.string.pin_activate_biometrics, e)
                }
            }
        }
    }

}
