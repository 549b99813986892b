package app.client;

import di.AlrenixClient;

import com.alrenix.sdk.model.AccountsStatus;

public final class AccountsStatusCallback implements Callback2<AccountsStatus> {

    public final ResultListener<AccountsStatus> listener;
    public final AlrenixClient client;

    public AccountsStatusCallback(ResultListener<AccountsStatus> listener, AlrenixClient client) {
        this.listener = listener;
        this.client = client;
    }

    @Override
    public void onResult(AccountsStatus result) {
        listener.onSuccess(result);
        // Pending uploads are checked only on success, after the listener has been told.
        client.checkForPendingUploads();
    }

    @Override
    public void onError(Throwable throwable) {
        listener.onFailure(throwable);
    }
}
