/*
 * Dialog button handler that either cancels or dismisses the dialog, chosen by its action code.
 * CANCEL (0) calls cancel, which also fires any cancel listener. DISMISS and every other code only
 * dismiss.
 */
package accounts.fragment;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;

    public DialogButtonListener(int action) {
        this.action = action;
    }

    public static final DialogButtonListener CANCEL  = new DialogButtonListener(0);
    public static final DialogButtonListener DISMISS = new DialogButtonListener(1);

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                String str = AccountController.TAG;
                dialog.cancel();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

}
