/*
 * Adapts BiometricPrompt callbacks onto a Callback2 emitter. A success passes the
 * AuthenticationResult to onResult, an error passes a Throwable to onError, and a single rejected
 * attempt is only logged.
 */
package app.auth2;

import androidx.biometric.BiometricPrompt;

import app.client.Callback2;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {

    public final Callback2<BiometricPrompt.AuthenticationResult> emitter;

    public BiometricCallback(Callback2<BiometricPrompt.AuthenticationResult> callback) {
        this.emitter = callback;
    }

    @Override
    public final void onAuthenticationError(int errCode, CharSequence errString) {
        // Codes 1 to 5 and 7 to 14 get a message carrying the code and the platform text. Code 6,
        // zero, negative codes and anything above 14 get the generic message, so every error call
        // reaches onError exactly once.
        switch (errCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                emitter.onError(new Throwable("Biometric authentication error with code: " + errCode + " , msg: " + errString));
                break;
            default:
                emitter.onError(new Throwable("Biometric authentication failed with unknown error"));
        }

    }

    @Override
    public final void onAuthenticationFailed() {
        // The emitter is not called here, so a rejected attempt leaves the caller waiting for a
        // later success or error.
        android.util.Log.d("BiometricsHelper", "Biometric authentication attempt failed");
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        emitter.onResult(result);
    }
}
