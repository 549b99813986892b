/*
 * Once an AlertDialog is shown, gives each of its two buttons wrap-content LinearLayout parameters
 * with 10 pixel margins on the left and right. Two shared instances exist, APPROVE_STYLE and
 * DEFAULT_STYLE, and both branches of onShow set the same layout. The style only decides whether
 * the dialog argument is null-checked first. It must be the show listener of an
 * android.app.AlertDialog, because the argument is cast to that class.
 */
package app.approve2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alrenix.mobileapp.ui.approve.ApproveActivity;

import accounts.fragment.AccountController;
import runtime.Checks;

public final class DialogButtonMarginListener implements DialogInterface.OnShowListener {
    public static final DialogButtonMarginListener APPROVE_STYLE = new DialogButtonMarginListener(0);
    public static final DialogButtonMarginListener DEFAULT_STYLE = new DialogButtonMarginListener(1);
    /**
     * 0 selects the branch that null-checks the dialog; any other value takes the default branch.
     */
    public final int style;

    public DialogButtonMarginListener(int style) {
        this.style = style;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (style) {
            case 0: {
                ApproveActivity.Companion factory = ApproveActivity.Companion;
                Checks.checkNotNullParameter(dialogInterface, "dialog");
                AlertDialog dialog = (AlertDialog) dialogInterface;
                // -2 and -1 are DialogInterface's negative and positive button ids. getButton
                // returns null for a button the dialog lacks, and setLayoutParams would then throw
                // NullPointerException.
                View negativeButton = dialog.getButton(-2);
                View positiveButton = dialog.getButton(-1);
                final ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, so the gap is 10 px at every screen density.
                lp.setMargins(10, 0, 10, 0);
                negativeButton.setLayoutParams(lp);
                // Both buttons share one params object, so a later change to lp affects both.
                positiveButton.setLayoutParams(lp);
                return;
            }
            default: {
                String TAG = AccountController.TAG;
                AlertDialog dialog = (AlertDialog) dialogInterface;
                View negativeButton = dialog.getButton(-2);
                View positiveButton = dialog.getButton(-1);
                final ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Same margins as the approve style, so the two styles lay out alike.
                lp.setMargins(10, 0, 10, 0);
                negativeButton.setLayoutParams(lp);
                positiveButton.setLayoutParams(lp);
            }
        }
    }
}
