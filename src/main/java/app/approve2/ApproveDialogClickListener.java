/*
 * Handles a click on a dialog button by branching on the type, like AccountDialogClickListener but
 * with different payloads. Type 0 casts payload to PendingApproval and owner to ApproveActivity,
 * sets approve mode 5 and passes the session to the activity. Any other type casts payload to an
 * AccountController and owner to a user id String. It then enqueues an AccountBaseUrlRequest whose
 * result goes to an ErrorCompleteCallback bound to that controller.
 */
package app.approve2;

import android.content.DialogInterface;

import com.alrenix.mobileapp.ui.approve.ApproveActivity;

import account.AccountBaseUrlRequest;
import account.AccountsRepository;
import app.approval.PendingApproval;
import app.client.SdkManager;
import util.PermissionUtils;
import runtime.Checks;
import services.AppServices;

import java.util.Objects;

import accounts.fragment.AccountController;

public final class ApproveDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object payload;
    public final Object owner;

    public ApproveDialogClickListener(Object payload, Object owner, int type) {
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
                dialogInterface.dismiss();
                // The dialog is dismissed first, and the mode is set before handleApproveAction
                // reads the session.
                approveSession.approveMode = 5;
                activity.handleApproveAction(approveSession);
                break;
            }
            default: {
                AccountController controller = (AccountController) payload;
                // Here owner carries the user id String, unlike AccountDialogClickListener, where
                // owner is the fragment.
                String userId = (String) owner;

                String str = AccountController.TAG;
                Objects.requireNonNull(controller);
                AccountsRepository repository = (AccountsRepository) (AppServices) SdkManager.INSTANCE.createClient().appServices;
                Objects.requireNonNull(repository);
                // The user id is checked only after the client and repository are fetched, so a
                // null id still creates a client before failing.
                Checks.checkNotNullParameter(userId, "userId");
                PermissionUtils.createRequest(new AccountBaseUrlRequest(repository, userId))
                        .enqueue(new accounts.fragment.ErrorCompleteCallback(controller));
                // Dismissal comes after enqueue, so an exception while building or queuing the
                // request leaves the dialog open.
                dialogInterface.dismiss();
                break;
            }
        }
    }
}
