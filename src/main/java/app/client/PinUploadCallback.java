/*
 * Finishes a PIN upload. On any HTTP response it clears the previously stored PIN, stores a copy
 * of the new one as SDK_PIN and reports success. On failure it only reports the error. Both paths
 * wipe this callback's array after notifying the caller.
 */
package app.client;

import di.AlrenixClient;

import auth.AuthMethod;
import kotlin.Unit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static util.CharArrays.clear;

public final class PinUploadCallback implements Callback<ResponseBody> {

    public final AlrenixClient client;
    public final char[] pin;
    public final Callback2<Unit> callback;

    public PinUploadCallback(AlrenixClient client, char[] pin, Callback2<Unit> callback) {
        this.client = client;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            Call<ResponseBody> call,
            Response<ResponseBody> response
    ) {
        try {
            // A checked exception from clearPin escapes without being declared and skips storing,
            // reporting and wiping.
            client.pinHelper.clearPin();
        } catch (Exception undeclared) {
            // Thrown on undeclared, as the Kotlin original did.
            throw rethrowUnchecked(undeclared);
        }
        client.pinHelper.setPin(pin.clone(), AuthMethod.SDK_PIN);
        callback.onResult(Unit.INSTANCE);

        clear(pin);
    }

    @Override
    public void onFailure(
            Call<ResponseBody> call,
            Throwable t
    ) {
        callback.onError(t);

        clear(pin);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
