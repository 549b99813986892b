/*
 * Turns BiometricPrompt results into actions on a BaseApproveActivity. Success calls onApproved.
 * Most errors are reported through Logger2 and switch the activity to its fallback authentication,
 * and a failed attempt is only logged.
 */
package app.approve2;

import androidx.biometric.BiometricPrompt;

import errorreporting.Logger2;
import runtime.Checks;

public final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final BaseApproveActivity fragment;

    public BiometricCallback(BaseApproveActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        Checks.checkNotNullParameter(errString, "errString");
        // Codes 5 and 10 return silently, with no report and no fallback. The listed codes are
        // reported with their text, and any unlisted code is reported as unknown; both of these
        // start the fallback with true.
        switch (errorCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
                Logger2.INSTANCE.reportError(new Throwable("Biometrics API - onAuthenticationError: error code: " + errorCode + " errString: " + errString));
                this.fragment.startFallbackAuth(true);
                return;
            case 5:
            case 10:
                return;
            default:
                Logger2.INSTANCE.reportError(new Throwable("Unknown biometric authentication error"));
                this.fragment.startFallbackAuth(true);
                return;
        }
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        Checks.checkNotNullParameter(result, "result");
        Logger2.INSTANCE.logDebug("Biometrics API - onAuthenticationSucceeded");
        // The authentication type is read but does not change the outcome; any successful type
        // approves.
        int authenticationType = result.getAuthenticationType();
        this.fragment.onApproved();
    }

    @Override
    public final void onAuthenticationFailed() {
        // No fallback here: the library raises this for an attempt that was not recognised, and
        // the prompt stays up for another try.
        Logger2.INSTANCE.logInfo("Biometrics API - onAuthenticationFailed");
    }
}
