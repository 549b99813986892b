/*
 * When an AlertDialog is shown, gives its negative and positive buttons wrap-content layout
 * parameters with 10-pixel horizontal margins. The listener holds no state, so the single INSTANCE
 * can be shared by any number of dialogs.
 */
package accounts.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public final class ButtonMarginListener implements DialogInterface.OnShowListener {

    public static final ButtonMarginListener INSTANCE = new ButtonMarginListener();

    @Override
    public final void onShow(DialogInterface dialog) {
        String str = AccountController.TAG;
        AlertDialog alertDialog = (AlertDialog) dialog;
        // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE. The buttons exist
        // once the dialog is created, which onShow guarantees.
        View negativeButton = alertDialog.getButton(-2);
        View positiveButton = alertDialog.getButton(-1);

        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Margins are raw pixels, not dp, so the visible gap changes with screen density.
        p.setMargins(10, 0, 10, 0);

        negativeButton.setLayoutParams(p);
        positiveButton.setLayoutParams(p);
    }

}
