/*
 * Authenticates with the device lock screen credential through the system confirm-credential
 * screen, and reports NONE when no secure lock screen exists or no intent is returned.
 */
package biometric.auth;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;

import app.auth3.AuthenticationType;
import app.overlay.BaseActivity;
import com.efgbank.digitalkey.R;

public class KeyguardAuthenticator extends AuthenticatorBase {

    public KeyguardAuthenticator(BaseActivity context) {
        super(context);
    }

    /**
     * When an intent is started, no outcome is reported here; it comes back to the context
     * activity as an activity result for request code 9100.
     */
    @Override
    public void authenticate(final AuthCallback callback) throws UnsupportedOperationException {
        // Stored so subclasses can reuse it later, as proceedWithoutFingerprint does.
        this.callback = callback;

        // Without a secure lock screen no authentication is possible
        if (!isAvailable()) {
            callback.onResult(AuthenticationType.NONE);
            return;
        }

        // Create the Intent to start the Keyguard confirm credentials activity.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        Intent intent = km.createConfirmDeviceCredentialIntent(
                context.getResources().getString(R.string.fallback_title), null);
        if (intent == null) {
            if (callback != null) {
                callback.onResult(AuthenticationType.NONE);
            }
            return;
        }

        // Start the activity
        context.startActivityForResult(intent, 9100);
    }

    @Override
    public final boolean isAvailable() {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unavailable instead of throwing.
        if (km == null) return false;
        return km.isKeyguardSecure();
    }
}
