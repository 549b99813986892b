package accounts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The accounts list's adapter, of which only what the locked-account row's click
 * (app.adaptive3.ActionClickListener) uses is here: the row holder and the adapter's constant.
 */
public final class AccountAdapter {
    public static final int DEFAULT_ACCOUNT_VALUE = 0;

    /** The row of a locked account; tapping it explains why the account is locked. */
    public static final class LockedAccountHolder extends RecyclerView.ViewHolder {
        public LockedAccountHolder(View itemView) {
            super(itemView);
        }
    }
}
