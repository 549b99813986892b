/*
 * Completion callback for an owner operation. Success refreshes the owner's account list. A
 * precondition failure broadcasts the APP_OUTDATED intent. Any other error shows a generic alert
 * titled with the app name.
 */
package accounts.fragment;

import android.content.Intent;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import com.efgbank.digitalkey.R;

import app.callback.CompletionCallback;

public final class ErrorCompleteCallback implements CompletionCallback {

    public final AccountController owner;

    public ErrorCompleteCallback(AccountController owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Throwable error) {
        if (error instanceof FTApiPreconditionFailedException) {
            // The broadcast replaces the alert, so the owner shows nothing itself for this error.
            AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
        } else {
            owner.showAlert(R.string.app_name, owner.getString(com.efgbank.digitalkey.R.string.error_something_went_wrong));
        }
    }

    @Override
    public final void onComplete() {
        AccountController owner = this.owner;
        String str = AccountController.TAG;
        owner.refreshAccounts();
    }
}
