/*
 * Dialog click listener that picks its action from a kind code and casts the stored target to
 * match. Kind 0 forwards the dialog and button to a two-argument callback, kind 1 finishes an
 * approve screen with a session model, kind 2 clears a QR scanner's handling flag and dismisses,
 * and any other kind opens the system app-details settings screen for the target activity's
 * package.
 */
package app.permissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alrenix.mobileapp.ui.approve.ApproveActivity;

import app.approve2.ApproveSessionUiModel;
import app.overlay.BaseActivity;
import app.qrscan.QrScannerFragment;

import kotlin.jvm.functions.Function2;

import runtime.Checks;

public final class ButtonClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public ButtonClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Function2 clickCallback = (Function2) this.target;
                Checks.checkNotNullParameter(clickCallback, "$tmp0");
                clickCallback.invoke(dialogInterface, which);
                return;
            case 1:
                ApproveActivity approveActivity = (ApproveActivity) this.target;
                ApproveActivity.Companion companion = ApproveActivity.Companion;
                Checks.checkNotNullParameter(approveActivity, "this$0");
                // The approve session is wrapped with the code 4 and returned as the activity's
                // result.
                approveActivity.finishWithResult(new ApproveSessionUiModel(approveActivity.getApproveSession(), 4));
                return;
            case 2:
                ((QrScannerFragment) this.target).handling = false;
                dialogInterface.dismiss();
                return;
            default:
                BaseActivity baseActivity = (BaseActivity) this.target;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI built from the app's own package name points the settings screen
                // at this app.
                intent.setData(Uri.fromParts("package", baseActivity.getPackageName(), null));
                baseActivity.startActivity(intent);
                return;
        }
    }
}
