package app.pin

import androidx.fragment.app.Fragment

/**
 * A PIN entry screen as the PIN activity drives it: it shows a title or message, shows errors and
 * clears the typed PIN.
 */
abstract class BasePinFragment : Fragment() {

    abstract fun onPinReset()

    abstract fun showErrorRes(errorRes: Int)

    abstract fun showError(error: String?)

    abstract fun setTitle(titleResId: Int)

    /** The message takes the title's place. */
    fun showMessage(messageRes: Int) {
        setTitle(messageRes)
    }

    fun clearInput() {
        onPinReset()
    }
}
