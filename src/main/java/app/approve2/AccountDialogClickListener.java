/*
 * Handles a click on a dialog button by branching on the type given at construction. Type 0 treats
 * payload as a PendingApproval and owner as an ApproveActivity, sets the session's approve mode
 * and hands the session to the activity. Any other type treats payload as an Account and owner as
 * a MoreFragment, then enqueues an AccountBaseUrlRequest for that account's user id. Payload and
 * owner must match the type, or the casts throw ClassCastException.
 */
package app.approve2;

import android.content.DialogInterface;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;

import account.AccountBaseUrlRequest;
import account.AccountsRepository;
import app.approval.PendingApproval;
import app.client.SdkManager;
import app.more.AccountRemoveCallback;
import app.more.MoreFragment;
import util.PermissionUtils;
import runtime.Checks;
import services.AppServices;

import java.util.Objects;

public final class AccountDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Fixed per instance; 0 selects the approval branch and every other value selects the account
     * branch.
     */
    public final int type;
    public final Object payload;
    public final Object owner;

    public AccountDialogClickListener(Object payload, Object owner, int type) {
        this.type = type;
        this.payload = payload;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0: {
                PendingApproval approveSession = (PendingApproval) payload;
                ApproveActivity activity = (ApproveActivity) owner;

                ApproveActivity.Companion factory = ApproveActivity.Companion;
                Checks.checkNotNullParameter(approveSession, "$approveSession");
                Checks.checkNotNullParameter(activity, "this$0");
                // The dialog is dismissed before the approval is handled, so it is gone whatever
                // handleApproveAction does next.
                dialogInterface.dismiss();
                // This listener writes mode 4, while ApproveDialogClickListener writes 5 on the
                // same path before the same call.
                approveSession.approveMode = 4;
                activity.handleApproveAction(approveSession);
                break;
            }
            default: {
                Account account = (Account) payload;
                MoreFragment fragment = (MoreFragment) owner;

                Checks.checkNotNullParameter(account, "$account");
                Checks.checkNotNullParameter(fragment, "this$0");
                // A new client is created on every click, and its appServices object is cast to
                // AccountsRepository, which it must actually be.
                AppServices appServices = (AppServices) SdkManager.INSTANCE.createClient().appServices;
                String userId = account.getUserId();
                Checks.checkNotNullExpressionValue(userId, "account.userId");
                AccountsRepository repository = (AccountsRepository) appServices;
                Objects.requireNonNull(repository);
                // The request's result goes to an AccountRemoveCallback bound to the fragment. The
                // dialog is dismissed right after enqueue returns.
                PermissionUtils.createRequest(new AccountBaseUrlRequest(repository, userId))
                        .enqueue(new AccountRemoveCallback(fragment));
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
