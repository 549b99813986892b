package app.settings;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.AccountSetting;
import com.alrenix.mobileapp.ui.more.MoreAccountSettingActivity;

import java.util.ArrayList;

import adaptive.availability.ActionClickListener;
import app.core.AccountSettingsStore;
import app.more.AccountSettingCallback;
import app.more.AccountSettingsFragment;

/**
 * Rows of the account settings list (AccountSettingsFragment): the first entry of accounts is a
 * placeholder for the header, which offers the system security settings while no secure lock
 * screen is set; every other row is an account with its user verification switch. Turning a
 * switch on saves at once; turning it off needs the user to authenticate first
 * (AccountSettingCallback, or request 9100 with pendingAccountId). Views are built in code.
 */
public final class AccountSettingsAdapter extends BaseAdapter {
    public final Context context;
    public ArrayList<AccountSetting> settings;
    public ArrayList<Account> accounts = new ArrayList<>();
    public final AccountSettingsFragment fragment;

    public AccountSettingsAdapter(Context context, ArrayList<AccountSetting> settings,
                                  AccountSettingsFragment fragment) {
        this.context = context;
        this.settings = settings;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final AccountSetting findSetting(String userId) {
        if (settings != null && userId != null) {
            for (AccountSetting setting : settings) {
                if (userId.equals(setting.getAccountUserId())) {
                    return setting;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        if (position == 0) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardManager == null || !keyguardManager.isDeviceSecure()) {
                Button securitySettings = new Button(context);
                securitySettings.setText("Set up a screen lock");
                securitySettings.setOnClickListener(new ActionClickListener(this, 8));
                row.addView(securitySettings);
            }
            return row;
        }
        Account account = accounts.get(position);
        final AccountSetting setting = findSetting(account.getUserId());
        TextView name = new TextView(context);
        name.setText(account.getUsername());
        row.addView(name);
        SwitchCompat verification = new SwitchCompat(context);
        verification.setChecked(setting != null && setting.isSettingEnabled);
        verification.setEnabled(setting != null);
        verification.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                AccountSettingsStore.updateAccountSetting(setting, true, context);
                fragment.setAccounts(AccountSettingsStore.syncAccountSettings(context));
                fragment.updateAccountList();
            } else {
                // Shown as on until the check passes; the list is reloaded then.
                button.setChecked(true);
                MoreAccountSettingActivity activity = (MoreAccountSettingActivity) fragment.requireActivity();
                activity.pendingAccountId = setting.getAccountUserId();
                activity.authenticator.authenticate(new AccountSettingCallback(activity, setting, context));
            }
        });
        row.addView(verification);
        return row;
    }
}
