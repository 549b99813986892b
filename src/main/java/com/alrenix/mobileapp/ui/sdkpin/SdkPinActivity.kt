/*
 * Hosts a PIN fragment, created by CoroutineBuilders.scheduler for the PinAction passed under
 * MODE_KEY, and handles each entered PIN according to that mode. Create and change modes take the
 * PIN twice, holding the first entry in pendingPin, and return it through setResult. Verify modes
 * hand it to the SDK's verify call with SdkPinResultHandler, and lock mode returns it at once. In
 * verify mode, onResume also offers biometric unlock when the storage helper lists it. onCreate
 * and onResume both finish straight away if the SDK is not initialized.
 */
package com.alrenix.mobileapp.ui.sdkpin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.biometric.BiometricPrompt
import auth.AuthMethod
import method.PinAuthMethod as PinInput
import account.AuthTypeProvider as PinStore
import app.client.SdkManager
import com.alrenix.sdkpin.SdkPin as CoroutineBuilders
import com.alrenix.sdkpin.verify
import app.flags.FlagStore
import app.overlay.BannerOverlayActivity
import app.pin.PinAction
import com.alrenix.sdkpin.PinFragment
import app.pin.PinInputListener
import account.AuthTypeProvider
import com.efgbank.digitalkey.R
import java.util.regex.Pattern

/**
 * Handles PIN entry: creating and changing a PIN, which has to be typed twice,
 * and verifying, unlocking or locking with the existing one.
 */
class SdkPinActivity : BannerOverlayActivity(), PinInputListener {

    /**
     * First PIN of a two-step create or change. It is null while waiting for the first entry and
     * is reset to null whenever a second entry is rejected.
     */
    private var pendingPin: CharArray? = null

    /**
     * Inflated in onCreate, and only after the SDK check there passes.
     */
    private lateinit var binding: FlagStore

    override fun showBiometricPrompt() {
        // Does nothing when scheduler is null. Success starts the lock timer and finishes without
        // setResult, so the caller gets RESULT_CANCELED. Failure shows its string resource on the
        // PIN fragment and leaves the screen open.
        CoroutineBuilders.scheduler?.apply {
            unlockWithBiometrics(
                this@SdkPinActivity,
                getString(R.string.pin_biometrics_unlock),
                { bioResult ->
                    LockStateManager.INSTANCE.startTimer()
                    finish()
                },
                { error -> getPinFragment().showErrorRes(error) }
            )
        }
    }

    private fun isPinStrong(pin: CharArray): Boolean {
        val pinStr = pin.joinToString(separator = "")
        // Rejects the two fixed sequences and any PIN made of one repeated character. The pattern
        // must match the whole string, so 111111 and 00 fail, while 112233 and a single digit
        // pass.
        return !(pinStr == "123456"
                || pinStr == "654321"
                || Pattern.compile("(.)\\1+").matcher(pinStr).matches())
    }

    override fun onBackPressed() {
        // In verify mode, back closes the whole app instead of returning.
        val mode = intent.getSerializableExtra(MODE_KEY) as PinAction
        if (mode == PinAction.VERIFY) {
            finishAffinity()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SdkManager.isInitialized()) {
            finish()
            return
        }

        binding = FlagStore.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing MODE_KEY extra makes this cast throw. Every handler below casts the same
        // extra.
        val mode = intent.getSerializableExtra(MODE_KEY) as PinAction
        CoroutineBuilders.scheduler?.apply {
            // If scheduler or the created fragment is null, nothing is added to the container.
            val fragment = createFragment(this@SdkPinActivity, mode)
            fragment?.let {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, it)
                    .commit()
            }
        }
    }

    /** The fingerprint read by the PIN screen's own button asks for the SDK's biometric unlock. */
    override fun onBiometricsCompleted(cryptoObject: BiometricPrompt.CryptoObject?) {
        showBiometricPrompt()
    }

    override fun onResume() {
        super.onResume()
        // Checked again here because onResume runs each time the activity returns to the
        // foreground.
        if (!SdkManager.isInitialized()) {
            finish()
            return
        }

        // Only in verify mode, and only if biometrics are enabled
        val mode = intent.getSerializableExtra(MODE_KEY) as PinAction
        if (mode == PinAction.VERIFY) {
            val authMethods =
                (SdkManager.createClient().storageHelper as AuthTypeProvider)
                    .getAvailableAuthTypes()

            if (authMethods.contains(AuthMethod.BIOMETRICS)) {
                // Posting defers the prompt to a later main-thread message, after onResume has
                // returned.
                binding.root.post { showBiometricPrompt() }
            }
        }
    }

    override fun onPinEntered(pin: CharArray) {
        when (intent.getSerializableExtra(MODE_KEY) as PinAction) {
            PinAction.CHANGE_PIN -> {
                // On the first entry, a weak PIN is refused and pendingPin stays null, so the next
                // entry counts as a first one again.
                if (pendingPin == null) {
                    // Show error and allow user to try again with a new pin.
                    if (!isPinStrong(pin)) {
                        getPinFragment().showErrorRes(R.string.pin_not_strong_error)
                        return
                    } else {
                        pendingPin = pin
                        getPinFragment().showMessage(R.string.pin_repeat_code)
                        getPinFragment().clearInput()
                    }
                } else {
                    if (pendingPin.contentEquals(pin)) {
                        // A missing PIN_EXISTING extra compares unequal, so the new PIN is
                        // accepted. Reusing the existing PIN restarts the whole change with
                        // pendingPin cleared.
                        if (pin.contentEquals(intent.getCharArrayExtra(PIN_EXISTING))) {
                            pendingPin = null
                            getPinFragment().showMessage(R.string.change_pin_code)
                            getPinFragment().showErrorRes(R.string.pin_not_use_existing_error)
                            getPinFragment().clearInput()
                        } else {
                            // Respond with success
                            val result = Intent().putExtra(
                                PIN_DATA_KEY, PinData(
                                    pin,
                                    intent.getSerializableExtra(MODE_KEY) as PinAction
                                )
                            )
                            setResult(Activity.RESULT_OK, result)
                            finish()
                        }
                    } else {
                        // Show error and allow user to try again in case of a typo.
                        pendingPin = null
                        getPinFragment().showMessage(R.string.change_pin_code)
                        getPinFragment().showErrorRes(R.string.pin_no_match)
                        getPinFragment().clearInput()
                    }
                }
            }
            PinAction.VERIFY, PinAction.VERIFY_TO_CHANGE_PIN, PinAction.UNLOCK_MDK -> {
                // The handler gets its own copy, so it holds the digits apart from whatever
                // PinInput and verify do with the original array.
                val pinCopy = pin.clone()
                val pinStore = SdkManager.createClient().storageHelper as PinStore
                pinStore.verify(
                    PinInput(pin)
                ).subscribe(
                    SdkPinResultHandler(
                        this, pinCopy
                    )
                )
            }
            PinAction.LOCK -> {
                // Lock mode takes a single entry with no strength or repeat check and returns it
                // at once.
                LockStateManager.INSTANCE.startTimer()
                val result =
                    Intent().putExtra(PIN_DATA_KEY, PinData(pin, intent.getSerializableExtra(MODE_KEY) as PinAction))
                setResult(Activity.RESULT_OK, result)
                finish()
            }
            else -> {
                // Every other mode, CREATE_PIN included, follows the two-entry flow of CHANGE_PIN
                // but without the comparison against an existing PIN.
                if (pendingPin == null) {
                    // Show error and allow user to try again with a new pin.
                    if (!isPinStrong(pin)) {
                        getPinFragment().showErrorRes(R.string.pin_not_strong_error)
                    } else {
                        pendingPin = pin
                        getPinFragment().showMessage(R.string.pin_repeat_code)
                        getPinFragment().clearInput()
                    }
                } else if (pendingPin.contentEquals(pin)) {
                    // Respond with success.
                    var result: Intent
                    if ((intent.getSerializableExtra(MODE_KEY) as PinAction) == PinAction.CREATE_PIN) {
                        // CREATE_PIN returns EnrollmentData under ENROLLMENT_DATA_KEY.
                        // ACTIVATION_KEY must be present, since a missing value throws at the
                        // non-null assertion, and IS_FROM_QR_KEY defaults to false.
                        result = Intent().putExtra(
                            ENROLLMENT_DATA_KEY,
                            EnrollmentData(
                                pin = pin,
                                activationCode = intent.getStringExtra(ACTIVATION_KEY)!!,
                                isFromQrCode = intent.getBooleanExtra(IS_FROM_QR_KEY, false)
                            )
                        )
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    } else {
                        // Other modes return PinData under PIN_DATA_KEY, with the mode taken from
                        // the intent.
                        result = Intent().putExtra(
                            PIN_DATA_KEY, PinData(
                                pin,
                                intent.getSerializableExtra(MODE_KEY) as PinAction
                            )
                        )
                        setResult(Activity.RESULT_OK, result)
                        finish()
                    }
                } else {
                    // Show error and allow user to try again in case of a typo.
                    pendingPin = null
                    getPinFragment().showMessage(R.string.pin_create_code)
                    getPinFragment().showErrorRes(R.string.pin_no_match)
                    getPinFragment().clearInput()
                }
            }
        }
    }

    fun getPinFragment(): PinFragment {
        // Requires a PinFragment in the container, which onCreate adds. Anything else makes the
        // cast throw.
        return supportFragmentManager.findFragmentById(R.id.container) as PinFragment
    }

    companion object {
        /**
         * Intent extra keys shared with callers. PIN_EXISTING carries a CharArray and
         * IS_FROM_QR_KEY a Boolean.
         */
        const val MODE_KEY = "MODE_KEY"
        const val ACTIVATION_KEY = "ACTIVATION_KEY"
        const val PIN_DATA_KEY = "PIN_DATA_KEY"
        const val ENROLLMENT_DATA_KEY = "ENROLLMENT_DATA_KEY"
        const val PIN_EXISTING = "PIN_EXISTING"
        const val IS_FROM_QR_KEY = "IS_FROM_QR_KEY"
    }

    /**
     * Result of the non-create modes. equals and hashCode are overridden so that the CharArray is
     * compared by content, not by reference. Two instances with the same digits and mode are
     * therefore equal.
     */
    data class PinData(val pin: CharArray?, val mode: PinAction) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is PinData) {
                return false
            }

            if (!pin.contentEquals(other.pin)) {
                return false
            }
            if (mode != other.mode) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            // A null pin hashes to 0, and the mode is then mixed in as 31 * pinHash + modeHash.
            var result = pin.contentHashCode()
            result = 31 * result + mode.hashCode()
            return result
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Order matters here: createFromParcel reads the char array first and then the mode
            // name, which must name an existing PinAction constant.
            dest.writeCharArray(this.pin)
            dest.writeString(this.mode.name)
        }

        companion object CREATOR : Parcelable.Creator<PinData> {
            override fun createFromParcel(parcel: Parcel): PinData {
                // A pin written as null comes back as null here.
                return PinData(parcel.createCharArray(), PinAction.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<PinData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Result of CREATE_PIN, with the same content-based equality as PinData across all three
     * fields.
     */
    data class EnrollmentData(
        val pin: CharArray,
        val activationCode: String,
        val isFromQrCode: Boolean
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is EnrollmentData) {
                return false
            }

            if (!pin.contentEquals(other.pin)) {
                return false
            }
            if (activationCode != other.activationCode) {
                return false
            }
            if (isFromQrCode != other.isFromQrCode) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = pin.contentHashCode()
            result = 31 * result + activationCode.hashCode()
            // The flag contributes 1 or 0, so two instances differing only in isFromQrCode hash 1
            // apart.
            result = 31 * result + (if (isFromQrCode) 1 else 0)
            return result
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeCharArray(this.pin)
            dest.writeString(this.activationCode)
            // The Boolean is written as an Int, 1 for true, and reading treats any non-zero value
            // as true.
            dest.writeInt(if (this.isFromQrCode) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<EnrollmentData> {
            override fun createFromParcel(parcel: Parcel): EnrollmentData {
                // Reads the fields in the order they were written, and asserts the array and the
                // string are non-null.
                return EnrollmentData(parcel.createCharArray()!!, parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<EnrollmentData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
