/*
 * Handles the server's answer to an app PIN check. On any HTTP response it refreshes biometric
 * status, stores a copy of the PIN as SDK_PIN, marks presence verified as APP_PIN and reports it.
 * On failure it wipes the PIN, locks the client and reports the error.
 */
package app.client;

import di.AlrenixClient;

import auth.AuthMethod;

import com.alrenix.sdk.model.UserPresenceVerification;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static util.CharArrays.clear;

public final class AppPinVerifyCallback implements Callback<ResponseBody> {

    public final AlrenixClient client;
    public final char[] pin;
    public final Callback2<UserPresenceVerification> callback;

    public AppPinVerifyCallback(AlrenixClient client, char[] pin, Callback2<UserPresenceVerification> callback) {
        this.client = client;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            Call<ResponseBody> call,
            Response<ResponseBody> response
    ) {
        client.refreshBiometricStatus();
        // Cloning before clear keeps pinHelper's copy intact while this callback's own array is
        // wiped.
        client.pinHelper.setPin(pin.clone(), AuthMethod.SDK_PIN);
        clear(pin);
        client.onUserPresenceVerified(UserPresenceVerification.APP_PIN);
        callback.onResult(UserPresenceVerification.APP_PIN);
    }

    @Override
    public void onFailure(
            Call<ResponseBody> call,
            Throwable t
    ) {
        clear(pin);
        try {
            client.lock();
        } catch (Exception undeclared) {
            // Thrown on undeclared, as the Kotlin original did.
            throw rethrowUnchecked(undeclared);
        }
        callback.onError(t);
    }

    /**
     * Casting to the inferred type parameter, which is erased at run time, lets a checked
     * exception from lock escape without a throws clause; a lock failure then skips
     * callback.onError.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
