/*
 * Handles clicks for two unrelated screens. The kind given at construction picks the behaviour,
 * and owner and payload are cast to the types that kind expects. Kind 0 serves the proceed button
 * of the turn-off confirmation built in AdaptivePermissionsFragment. Any other kind shows a
 * locked-account notice for an AccountAdapter row.
 */
package app.adaptive3;

import android.app.AlertDialog;
import android.view.View;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.Account;

import accounts.AccountAdapter;

import app.overlay.DialogClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class ActionClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick. If owner or payload does not match the chosen kind, the cast
     * throws ClassCastException when the view is clicked, not when the listener is built.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                AdaptivePermissionsFragment fragment = (AdaptivePermissionsFragment) this.owner;
                AlertDialog dialog = (AlertDialog) this.payload;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                int defaultValue = AdaptivePermissionsFragment.DEFAULT_VALUE;
                // The order is disable, then dismiss, then refreshUi, so the redrawn status and
                // list read the already disabled state.
                fragment.getAdaptiveState().disableAdaptive();
                dialog.dismiss();
                fragment.refreshUi();
                return;
            }
            default: {
                AccountAdapter.LockedAccountHolder holder = (AccountAdapter.LockedAccountHolder) this.owner;
                Account account = (Account) this.payload;
                int defaultAccountValue = AccountAdapter.DEFAULT_ACCOUNT_VALUE;
                // The account's service name fills the placeholder in the description string. The
                // only button is OK, which is wired to DialogClickListener.CANCEL_ACTION.
                new AlertDialog.Builder(holder.itemView.getContext(), R.style.FtAppTheme_Dialog_Alert_Light).setTitle(R.string.locked_account_title).setMessage(holder.itemView.getContext().getString(R.string.locked_account_description, new Object[]{account.getServiceName()})).setNegativeButton(R.string.ok, DialogClickListener.CANCEL_ACTION).create().show();
                return;
            }
        }
    }

    /**
     * Arguments come in the order owner, payload, kind, which differs from the field order.
     */
    public ActionClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }
}
