/*
 * Defines the result callback and a default authenticator that reports AuthenticationType.NONE at
 * once; subclasses override authenticate and isAvailable and share the context and callback
 * fields.
 */
package biometric.auth;

import app.auth3.AuthenticationType;
import app.overlay.BaseActivity;

public class AuthenticatorBase {

    public BaseActivity context;
    public AuthCallback callback;

    public AuthenticatorBase(BaseActivity context) {
        this.context = context;
    }

    public interface AuthCallback {
        void onResult(AuthenticationType authType);

        void onCancelled();
    }

    public void authenticate(final AuthCallback callback) throws UnsupportedOperationException {
        callback.onResult(AuthenticationType.NONE);
    }

    public boolean isAvailable() {
        return false;
    }

    public void onCancel() {

    }
}
