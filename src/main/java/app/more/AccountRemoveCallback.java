package app.more;

import app.callback.CompletionCallback;
import errorreporting.Logger2;

/**
 * Result of removing an account from the More tab: the list is loaded again once the account is
 * gone; a failure is reported and the list stays as it is.
 */
public final class AccountRemoveCallback implements CompletionCallback {

    public final MoreFragment fragment;

    public AccountRemoveCallback(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        if (fragment.isAdded()) {
            fragment.loadData();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Logger2.report(throwable);
    }
}
