/*
 * Dismisses the AlertDialog it was built with; action 0 and every other action value do the same
 * thing.
 */
package adaptive.availability;

import android.app.AlertDialog;
import android.view.View;

import app.adaptive3.AdaptivePermissionsFragment;

public final class DismissDialogClickListener implements View.OnClickListener {

    /**
     * Dialog closed by both branches; it is set once, at construction.
     */
    public final AlertDialog dialog;
    public final int action;

    public DismissDialogClickListener(AlertDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:

                AlertDialog this_1 = this.dialog;
                this_1.dismiss();

                return;
            default:

                int defaultValue2 = AdaptivePermissionsFragment.DEFAULT_VALUE;
                AlertDialog this_2 = this.dialog;
                this_2.dismiss();

                return;
        }
    }

}
