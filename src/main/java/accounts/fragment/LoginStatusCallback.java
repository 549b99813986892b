/*
 * Reports the outcome of an operation for one account by opening LoginStatusModalActivity from the
 * owner's HomeActivity. Completion opens a success intent and an error opens a failure intent.
 * Both share request code 9055 and pass true as the third argument. A
 * FTApiPreconditionFailedException instead broadcasts APP_OUTDATED and opens no modal.
 */
package accounts.fragment;

import android.content.Intent;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.LoginStatusModalActivity;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import app.callback.CompletionCallback;

public final class LoginStatusCallback implements CompletionCallback {

    public final AccountController owner;
    public final Account account;

    public LoginStatusCallback(
            AccountController owner,
            Account account
    ) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void onComplete() {
        String str = AccountController.TAG;
        AccountController owner = this.owner;

        // The cast requires owner.context to be a HomeActivity, since the result of 9055 is
        // delivered to that activity.
        String str2 = AccountController.TAG;
        ((HomeActivity) owner.context).startActivityForResult(
            LoginStatusModalActivity.createSuccessIntent(owner.context, this.account, true),
            9055
        );
    }

    @Override
    public final void onError(Throwable error) {
        // Returning right after the broadcast keeps the failure modal from opening on top of the
        // outdated-app handling.
        if (error instanceof FTApiPreconditionFailedException) {
            AlrenixApplication.broadcastIntent(
                new Intent("com.efgbank.digitalkey.action.APP_OUTDATED")
            );
            return;
        }
        String str = AccountController.TAG;
        AccountController owner = this.owner;

        String str2 = AccountController.TAG;
        ((HomeActivity) owner.context).startActivityForResult(
            LoginStatusModalActivity.createFailureIntent(owner.context, this.account, true),
            9055
        );
    }
}
