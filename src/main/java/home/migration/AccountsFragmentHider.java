package home.migration;

import android.view.View;

import accounts.fragment.AccountController;

/* Hides the new account and restore controls of the accounts fragment */
public final class AccountsFragmentHider implements Runnable {

    public final AccountController fragment;

    public AccountsFragmentHider(AccountController fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // These calls change views, so the runnable must run on the main thread.
        fragment.binding.newAccountButton.setVisibility(View.GONE);
        fragment.binding.restoreButton.setVisibility(View.GONE);
    }
}
