/*
 * Finishes an account deletion request by removing the user's locally stored record through
 * client.database and then reporting completion or failure to a Callback2. The local delete runs
 * after any HTTP response and also after a failure carrying a 401 error code. Every other failure
 * is passed on unchanged. A local delete that throws is wrapped in an FTException that keeps the
 * cause.
 */
package app.client;

import di.AlrenixClient;

import com.alrenix.sdk.public_api.exception.FTApiException;
import com.alrenix.sdk.public_api.exception.FTException;

import kotlin.Unit;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountDeletionCallback implements Callback<ResponseBody> {

    public final AlrenixClient client;
    public final String userId;
    public final Callback2<Unit> callback;

    public AccountDeletionCallback(
            AlrenixClient client,
            String userId,
            Callback2<Unit> callback
    ) {
        this.client = client;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onResponse(
            Call<ResponseBody> call,
            Response<ResponseBody> response
    ) {
        try {
            // Retrofit calls onResponse for any HTTP status, so the local record is removed before
            // the callback hears of success.
            client.database.delete2(userId);
            callback.onResult(Unit.INSTANCE);
        } catch (Exception e) {
            callback.onError(new FTException("Failed to delete user account", e));
        }
    }

    @Override
    public void onFailure(
            Call<ResponseBody> call,
            Throwable t
    ) {
        // An unauthorized response still removes the account locally.
        if (t instanceof FTApiException &&
                ((FTApiException) t).errorCode == 401) {
            try {
                client.database.delete2(userId);
                callback.onResult(Unit.INSTANCE);
            } catch (Exception e) {
                callback.onError(new FTException("Failed to delete user account", e));
            }
        } else {
            // A failure other than 401 skips the local delete, so the stored account stays.
            callback.onError(t);
        }
    }
}
