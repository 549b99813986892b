/*
 * Passes an accounts status result to a ResultReceiver and then asks the client to check for
 * pending uploads; errors go to the listener without that check.
 */
package app.client;

import di.AlrenixClient;

import com.alrenix.sdk.model.AccountsStatus;

public final class AccountsStatusCallback implements Callback2<AccountsStatus> {

    public final ResultReceiver<AccountsStatus> listener;
    public final AlrenixClient client;

    public AccountsStatusCallback(ResultReceiver<AccountsStatus> listener, AlrenixClient client) {
        this.listener = listener;
        this.client = client;
    }

    @Override
    public void onResult(AccountsStatus result) {
        listener.onSuccess(result);
        client.checkForPendingUploads();
    }

    @Override
    public void onError(Throwable throwable) {
        listener.onError(throwable);
    }
}
