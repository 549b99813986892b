package w3

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.pin.BasePinFragment
import app.pin.PinAction
import presence.PresenceVerification

/**
 * The app's handler of the SDK PIN screens (SdkPinHandler): builds the PIN fragment for an action,
 * unlocks with biometrics, activates biometrics, resets the SDK PIN and words errors for the user.
 * Callbacks get string resources for the message to show.
 */
interface MigrationRunner {

    fun createFragment(activity: FragmentActivity, action: PinAction): BasePinFragment?

    fun resetSdk(activity: FragmentActivity, callback: (Int, Throwable) -> Unit)

    /** Shows the biometric prompt titled [pin] and unlocks the SDK with it. */
    fun unlockWithBiometrics(
        fragmentActivity: FragmentActivity,
        pin: String,
        onSuccess: (PresenceVerification) -> Unit,
        onError: (Int) -> Unit,
    )

    fun errorMessage(context: Context, error: Throwable): String

    fun activateBiometrics(activity: FragmentActivity, callback: (Int, Throwable) -> Unit)
}
