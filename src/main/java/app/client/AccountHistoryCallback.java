/*
 * Unwraps a Retrofit account-history response into its activity list for a Callback2, turns a
 * missing body into an FTException and passes transport failures straight on.
 */
package app.client;

import com.alrenix.sdk.model.AccountHistory;
import com.alrenix.sdk.model.AccountHistoryResponse;
import com.alrenix.sdk.public_api.exception.FTException;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountHistoryCallback implements Callback<AccountHistoryResponse> {

    public final Callback2<List<AccountHistory>> callback;

    public AccountHistoryCallback(Callback2<List<AccountHistory>> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(
            Call<AccountHistoryResponse> call,
            Response<AccountHistoryResponse> response
    ) {
        AccountHistoryResponse body = response.body();
        // Retrofit leaves body() null for a non-2xx response or an empty body, so such replies
        // become the generic error instead of a null list.
        if (body != null) {
            callback.onResult(body.getActivity());
        } else {
            callback.onError(new FTException("Unable to fetch Account history"));
        }
    }

    @Override
    public void onFailure(
            Call<AccountHistoryResponse> call,
            Throwable t
    ) {
        callback.onError(t);
    }
}
