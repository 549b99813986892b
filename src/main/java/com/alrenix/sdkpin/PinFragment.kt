/*
 * Shows a PIN keypad whose mode, title and biometric option come from a PinFragmentConfig that
 * createInstance parcels into the fragment's arguments. onAttach takes the host activity as the
 * PinInputListener, onCreateView looks up the views and builds FragmentPinBinding, and
 * onViewCreated wires the digit, delete, back and biometric buttons. Digits go into SecurePinView,
 * which calls this fragment back through SecurePinView.Listener, and completed PINs and biometric
 * results are forwarded to the host listener. The error methods reset the code, vibrate and shake
 * it before showing the text.
 */
package com.alrenix.sdkpin

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.FragmentPinBinding
import app.pin.BasePinFragment
import app.pin.PinAction
import app.pin.PinInputListener
import androidx.viewbinding.ViewBindings as ScanResultFilter
import com.efgbank.digitalkey.R

class PinFragment :
    BasePinFragment(),
    SecurePinView.Listener {

    // Input
    data class PinFragmentConfig(
        val mode: PinAction,
        val titleRes: Int,
        val areBiometricsVisible: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Fields are written in the order createFromParcel reads them: the mode's enum name, the
         * title resource, then the flag as 1 or 0; changing one side without the other corrupts
         * the restored config.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(mode.name)
            dest.writeInt(titleRes)
            dest.writeInt(if (areBiometricsVisible) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<PinFragmentConfig> {
            override fun createFromParcel(parcel: Parcel): PinFragmentConfig {
                // readString()!! and valueOf throw if the name is missing or matches no PinAction
                // constant; a flag read as 1 gives true and 0 gives false.
                return PinFragmentConfig(PinAction.valueOf(parcel.readString()!!), parcel.readInt(), parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<PinFragmentConfig?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * onViewCreated reads the config back from "CONFIG_KEY", so a fragment built without this
         * factory throws there.
         */
        fun createInstance(config: PinFragmentConfig): PinFragment =
            PinFragment().apply { arguments = Bundle().apply { putParcelable("CONFIG_KEY", config) } }
    }

    lateinit var binding: FragmentPinBinding
    /**
     * Stays null when the host activity does not implement PinInputListener; PIN and biometric
     * results are then dropped by the ?. calls.
     */
    @JvmField var listener: PinInputListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activity is PinInputListener) {
            listener = activity as PinInputListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Views are found one by one and handed to the FragmentPinBinding constructor, so the
        // layout must contain every id below with the matching view type.
        val view = inflater.inflate(R.layout.fragment_pin, container, false)

        // Looks up a required child view and names the first one that is missing
        fun findRequiredView(id: Int): View =
            ScanResultFilter.findChildViewById(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val backButton = findRequiredView(R.id.backButton) as ImageView
        val biometricUnlock = findRequiredView(R.id.biometricUnlock) as TextView
        val button0 = findRequiredView(R.id.button0) as TextView
        val button1 = findRequiredView(R.id.button1) as TextView
        val button2 = findRequiredView(R.id.button2) as TextView
        val button3 = findRequiredView(R.id.button3) as TextView
        val button4 = findRequiredView(R.id.button4) as TextView
        val button5 = findRequiredView(R.id.button5) as TextView
        val button6 = findRequiredView(R.id.button6) as TextView
        val button7 = findRequiredView(R.id.button7) as TextView
        val button8 = findRequiredView(R.id.button8) as TextView
        val button9 = findRequiredView(R.id.button9) as TextView
        val buttonDelete = findRequiredView(R.id.buttonDelete) as ImageView
        // Checked for presence and type only; these views are not kept in the binding.
        findRequiredView(R.id.buttonForgot) as TextView
        findRequiredView(R.id.buttonsGroup) as GridLayout
        val codeView = findRequiredView(R.id.codeView) as SecurePinView
        val errorTextView = findRequiredView(R.id.errorTextView) as TextView
        findRequiredView(R.id.logo) as ImageView
        // The title's id is the layout's own R.id.title.
        val title = findRequiredView(R.id.title) as TextView

        // The root must be a ConstraintLayout or this cast throws; binding is assigned only here
        // and used by every later callback, so none of them may run before onCreateView.
        binding = FragmentPinBinding(
            view as ConstraintLayout,
            backButton,
            biometricUnlock,
            button0,
            button1,
            button2,
            button3,
            button4,
            button5,
            button6,
            button7,
            button8,
            button9,
            buttonDelete,
            codeView,
            errorTextView,
            title,
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // All ten digit keys share keyClickListener, which reads the digit from the pressed
            // key's text.
            button0.setOnClickListener(keyClickListener)
            button1.setOnClickListener(keyClickListener)
            button2.setOnClickListener(keyClickListener)
            button3.setOnClickListener(keyClickListener)
            button4.setOnClickListener(keyClickListener)
            button5.setOnClickListener(keyClickListener)
            button6.setOnClickListener(keyClickListener)
            button7.setOnClickListener(keyClickListener)
            button8.setOnClickListener(keyClickListener)
            button9.setOnClickListener(keyClickListener)

            buttonDelete.setOnClickListener {
                codeView.deleteNumber()
            }
            // A long press clears the whole code; returning true consumes it so the short-click
            // delete does not also run.
            buttonDelete.setOnLongClickListener {
                codeView.reset(true)
                true
            }

            // From here SecurePinView reports entered PINs and length changes back through the
            // Listener methods below.
            codeView.setSecurePinViewListener(this@PinFragment)
            biometricUnlock.setOnClickListener {
                // Success hands the CryptoObject to the host listener; the failure with no message
                // clears the code with a shake and vibration, and the overload with a message does
                // nothing.
                val fragment = BiometricPromptFragment.createFragment(object : BiometricAuthListener {
                    override fun onBiometricAuthSuccess(cryptoObject: BiometricPrompt.CryptoObject?) {
                        listener?.onBiometricsCompleted(cryptoObject)
                    }

                    override fun onBiometricAuthFailure() {
                        shakeAndVibrate()
                    }

                    override fun onBiometricAuthFailure(message: String) {
                        // No-op
                    }
                })
                fragment.show(childFragmentManager, BiometricPromptFragment.TAG)
            }

            val extras = arguments ?: throw IllegalStateException("Fragment $this does not have any arguments.")
            val extras2 = extras.getParcelable<PinFragmentConfig>("CONFIG_KEY")
            // Biometrics show only in VERIFY mode with the flag set; VERIFY with the flag false
            // gives INVISIBLE, which keeps the button's space in the layout.
            val areBiometricsVisible = extras2?.mode == PinAction.VERIFY && extras2?.areBiometricsVisible == true
            binding.biometricUnlock.visibility = if (areBiometricsVisible) View.VISIBLE else View.INVISIBLE
            // The back button is the reverse: shown in every non-VERIFY mode and removed with GONE
            // in VERIFY.
            binding.backButton.visibility = if (extras2?.mode != PinAction.VERIFY) View.VISIBLE else View.GONE
            if (binding.backButton.visibility == View.VISIBLE) {
                binding.backButton.setOnClickListener(backClickListener)
            }
            // extras2!! throws when the bundle holds no config under "CONFIG_KEY".
            binding.title.text = getString(extras2!!.titleRes)
        }
    }

    private val keyClickListener = View.OnClickListener { v: View ->
        with(binding) {
            // The key's label is parsed as the digit, e.g. "7" adds 7; a label that is not an
            // integer throws NumberFormatException.
            codeView.addNumber((v as TextView).text.toString().toInt())
        }
    }

    private val backClickListener = View.OnClickListener {
        with(binding) {
            // Ends the hosting activity rather than removing only this fragment.
            activity?.finish()
        }
    }

    override fun onPinEntered(pin: CharArray) {
        listener?.onPinEntered(pin)
    }

    override fun onPinLengthChanged(length: Int) {
        // Delete is hidden at length 0 and shown otherwise; entering at least one digit clears any
        // error text.
        binding.buttonDelete.visibility = if (length == 0) View.INVISIBLE else View.VISIBLE
        if (length > 0) binding.errorTextView.text = ""
    }

    override fun showErrorRes(errorRes: Int) {
        // The shake runs first, so the code is already cleared when the error text appears.
        shakeAndVibrate()
        binding.errorTextView.text = getString(errorRes)
    }

    override fun showError(error: String?) {
        shakeAndVibrate()
        binding.errorTextView.text = error
    }

    override fun onPinReset() {
        // The same reset(true) as a long press on delete.
        binding.codeView.reset(true)
    }

    override fun setTitle(titleResId: Int) {
        binding.title.setText(titleResId)
    }

    /**
     * Clears the code, vibrates for 400 ms and plays the shake_pf animation on the code view.
     */
    private fun shakeAndVibrate() {
        with(binding) {
            codeView.reset(true)
            val vibratorService = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val vibrationTime = 400L
            vibratorService.vibrate(vibrationTime)
            val shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.shake_pf)
            codeView.startAnimation(shakeAnimation)
        }
    }
}
