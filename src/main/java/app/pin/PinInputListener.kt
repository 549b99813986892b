package app.pin

import androidx.biometric.BiometricPrompt

/** The host of a PIN fragment: gets the typed PIN and shows the biometric prompt. */
interface PinInputListener {

    fun onPinEntered(pin: CharArray)

    fun showBiometricPrompt()

    /**
     * The fragment's own biometric button succeeded. By default nothing is unlocked by it; the
     * host unlocks through its own prompt.
     */
    fun onBiometricsCompleted(cryptoObject: BiometricPrompt.CryptoObject?) {
    }

    /** The typed PIN was cleared by the fragment's clear action. Hosts need not act on it. */
    fun onPinCleared() {
    }
}
