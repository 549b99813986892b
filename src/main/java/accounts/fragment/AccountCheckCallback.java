/*
 * Takes the result of an account check and builds a forced PendingApproval for the account this
 * callback holds. The approval flow starts on the owner's context only when the approval has a
 * positive timeout and the shared ApprovalQueue accepts it. In that case the owner's context must
 * be a HomeActivity. Otherwise, and on most errors, the owner's approval-pending flag is cleared.
 * A FTApiPreconditionFailedException instead broadcasts the APP_OUTDATED intent and leaves the
 * flag unchanged.
 */
package accounts.fragment;

import android.content.Intent;

import app.approval.ApprovalQueue;
import app.approval.PendingApproval;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import common.PermissionUtils;

import app.callback.ValueCallback;

import session.SessionData;

public final class AccountCheckCallback implements ValueCallback {

    public final AccountController owner;
    public final Account account;

    public AccountCheckCallback(AccountController owner, Account account) {
        this.owner = owner;
        this.account = account;
    }

    @Override
    public final void onValue(Object result) {
        // The result must be a SessionData, or the cast throws ClassCastException before anything
        // is queued.
        SessionData pair = (SessionData) result;
        PendingApproval pendingApproval =
                new PendingApproval(PermissionUtils.fromStatus(pair), this.account);
        pendingApproval.forced = true;

        // Short-circuit order matters: with a zero or negative timeout enqueue is never called. A
        // false return from enqueue also falls through to clearing the pending flag.
        if (pendingApproval.timeoutMillis > 0 && ApprovalQueue.getInstance().enqueue(pendingApproval)) {
            ApprovalQueue.getInstance().startApproval((HomeActivity) this.owner.context);
        } else {
            AccountController accountController = this.owner;
            String str = AccountController.TAG;
            accountController.setApprovalPending(false);
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        if (throwable instanceof FTApiPreconditionFailedException) {
            AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
            return;
        }
        String str = AccountController.TAG;
        throwable.toString();
        this.owner.setApprovalPending(false);
    }
}
