/*
 * Dialog click listener that uses a kind code to pick one of four actions on the stored target,
 * which must have the type that kind expects or the cast fails. Kind 0 forwards the click to a
 * two-argument function, kind 1 starts biometric activation for an account controller, kind 2
 * refreshes a notifications screen's view model, and any other kind clears a QR scanner's handling
 * flag and dismisses.
 */
package app.permissions;

import android.content.DialogInterface;

import com.alrenix.mobileapp.ui.notifications.NotificationsActivity;

import accounts.fragment.AccountController;
import accounts.fragment.ErrorResultHandler;

import com.alrenix.sdkpin.SdkPin;
import app.qrscan.QrScannerFragment;

import kotlin.jvm.functions.Function2;

import runtime.Checks;

import java.util.Objects;

import w3.MigrationRunner;

public final class ActionClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                ((Function2) this.target).invoke(dialogInterface, which);
                return;
            case 1:
                AccountController accountController = (AccountController) this.target;
                String tag = AccountController.TAG;
                Objects.requireNonNull(accountController);
                MigrationRunner migrationRunner = SdkPin.migrationRunner;
                // Activation is skipped when the SDK has no migration runner set, but the dialog
                // is still dismissed.
                if (migrationRunner != null) {
                    migrationRunner.activateBiometrics((androidx.fragment.app.FragmentActivity) accountController.getOwnerContext(), new ErrorResultHandler(accountController));
                }
                dialogInterface.dismiss();
                return;
            case 2:
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.target;
                int i = NotificationsActivity.DEFAULT_CODE;
                Checks.checkNotNullParameter(notificationsActivity, "this$0");
                // Kind 2 does not dismiss the dialog itself.
                notificationsActivity.getViewModel().refreshState();
                return;
            default:
                ((QrScannerFragment) this.target).handling = false;
                dialogInterface.dismiss();
                return;
        }
    }
}
