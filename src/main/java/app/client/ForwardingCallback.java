/*
 * Reports any Retrofit response as a Unit success, ignoring its status and body, and forwards only
 * the throwables passed to onFailure as errors.
 */
package app.client;

import kotlin.Unit;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class ForwardingCallback implements retrofit2.Callback<ResponseBody> {

    public final Callback2<Unit> callback;

    public ForwardingCallback(Callback2<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(
            Call<ResponseBody> call,
            Response<ResponseBody> response
    ) {
        // A non-2xx reply also counts as success here.
        callback.onResult(Unit.INSTANCE);
    }

    @Override
    public void onFailure(
            Call<ResponseBody> call,
            Throwable t
    ) {
        callback.onError(t);
    }
}
