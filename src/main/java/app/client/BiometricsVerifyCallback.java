/*
 * Completes biometric verification once the server has accepted the PIN that was decrypted with
 * the biometric key. A response stores that PIN under AuthMethod.BIOMETRICS and reports BIOMETRICS
 * presence. A failure locks the client before passing the error on.
 */
package app.client;

import di.AlrenixClient;

import auth.AuthMethod;

import com.alrenix.sdk.model.UserPresenceVerification;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BiometricsVerifyCallback implements Callback<ResponseBody> {

    public final AlrenixClient client;
    public final char[] pin;
    public final Callback2<UserPresenceVerification> callback;

    public BiometricsVerifyCallback(AlrenixClient client, char[] pin, Callback2<UserPresenceVerification> callback) {
        this.client = client;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            Call<ResponseBody> call,
            Response<ResponseBody> response
    ) {
        // The array itself is handed to pinHelper, not a copy, and this callback does not clear
        // it.
        client.pinHelper.setPin(pin, AuthMethod.BIOMETRICS);
        client.onUserPresenceVerified(UserPresenceVerification.BIOMETRICS);
        callback.onResult(UserPresenceVerification.BIOMETRICS);
    }

    @Override
    public void onFailure(
            Call<ResponseBody> call,
            Throwable t
    ) {
        try {
            client.lock();
        } catch (Exception undeclared) {
            // Thrown on undeclared, as the Kotlin original did.
            throw rethrowUnchecked(undeclared);
        }
        callback.onError(t);
    }

    /**
     * Rethrows a checked exception from lock without declaring it; when that happens,
     * callback.onError is not reached.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
