/*
 * One click-listener class serves four shared instances, with the constructor's kind picking the
 * behavior. Kinds 0, 1 and 2 dismiss the dialog. Any other value, such as CANCEL_ACTION's 3,
 * cancels it, which also runs the dialog's cancel listener.
 */
package app.overlay;

import android.content.DialogInterface;

import com.alrenix.mobileapp.ui.home.HomeActivity;

import accounts.fragment.AccountController;
import app.adaptive3.AdaptivePermissionsFragment;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public static final app.overlay.DialogClickListener DISMISS_ACTION = new app.overlay.DialogClickListener(0);
    public static final app.overlay.DialogClickListener DISMISS_OUTDATED_ACTION = new app.overlay.DialogClickListener(1);
    public static final app.overlay.DialogClickListener DISMISS_DIALOG_ACTION = new app.overlay.DialogClickListener(2);
    public static final app.overlay.DialogClickListener CANCEL_ACTION = new app.overlay.DialogClickListener(3);
    public final int kind;

    /**
     * Values outside 0 to 2 are not rejected; onClick treats them like 3.
     */
    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int value) {
        // The button value passed in is not consulted; only kind decides.
        switch (this.kind) {
            case 0: {
                int n = app.overlay.BaseActivity.DEFAULT_VALUE;
                dialog.dismiss();
                break;
            }
            case 1: {
                int n = HomeActivity.DEFAULT_VALUE3;
                dialog.dismiss();
                break;
            }
            case 2: {
                String tag = AccountController.TAG;
                dialog.dismiss();
                break;
            }
            default: {
                int n = AdaptivePermissionsFragment.DEFAULT_VALUE;
                dialog.cancel();
                break;
            }
        }
    }
}
