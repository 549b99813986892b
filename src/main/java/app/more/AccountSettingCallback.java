/*
 * Reacts to a successful authentication from MoreAccountSettingActivity. It switches the given
 * setting off in AccountSettingsStore, reloads all settings into the activity's adapter, refreshes
 * the list and clears the pending account id. Cancelling changes nothing.
 */
package app.more;

import android.content.Context;

import app.auth3.AuthenticationType;
import biometric.auth.AuthenticatorBase;
import app.core.AccountSettingsStore;

import com.alrenix.mobileapp.model.AccountSetting;
import com.alrenix.mobileapp.ui.more.MoreAccountSettingActivity;

public final class AccountSettingCallback implements AuthenticatorBase.AuthCallback {
  public final MoreAccountSettingActivity activity;
  public final AccountSetting setting;
  public final Context context;

  @Override
  public final void onCancelled() {
  }

  @Override
  public final void onResult(final AuthenticationType authMethod) {
    // The store is written before syncAccountSettings runs, so the reloaded list already contains
    // the disabled setting.
    AccountSettingsStore.updateAccountSetting(setting, false, context);
    activity.accountAdapter.setAccounts(AccountSettingsStore.syncAccountSettings(context));
    activity.accountAdapter.updateAccountList();
    // Cleared only after the list refresh, once the authenticated change has been applied.
    activity.pendingAccountId = null;
  }

  public AccountSettingCallback(MoreAccountSettingActivity activity, AccountSetting setting,
                                Context context) {
    this.activity = activity;
    this.setting = setting;
    this.context = context;
  }
}
