package com.alrenix.sdkpin

import androidx.biometric.BiometricPrompt

/** Told how the biometric prompt of BiometricPromptFragment ended. */
interface BiometricAuthListener {

    fun onBiometricAuthSuccess(cryptoObject: BiometricPrompt.CryptoObject?)

    /** A biometric was read but not recognised; the prompt stays open. */
    fun onBiometricAuthFailure()

    /** The prompt closed with an error or was cancelled. */
    fun onBiometricAuthFailure(message: String)
}
