/*
 * Handles the result of the migratable-accounts lookup started by AccountMigrator.startMigration.
 * Errors send the app-outdated intent, a migration-failed local broadcast in adaptive mode, or a
 * failure modal opened from HomeActivity otherwise. An empty result clears restoreRequired and
 * only opens the no-accounts screen once restoreChecked has been set by an earlier empty result. A
 * non-empty result either posts a delayed RestoreRunnable in adaptive mode or opens the approval
 * screen. Every path that starts an activity casts the context to HomeActivity.
 */
package app.more;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.ValueCallback;
import app.core.SdkConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import migration3.MigratableAccounts;
import home.migration.AccountMigrationHelper;
import runnables.RestoreRunnable;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.ui.approve.ApproveAccountRestoreActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.AccountRestoreStatusModalActivity;
import com.alrenix.mobileapp.ui.modal.NoAccountsToRestoreActivity;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

public final class AccountRestoreObserver implements ValueCallback {
  public final AccountMigrator migrator;
  public final Context context;

  @Override  
  public final void onError(final Throwable throwable) {
    // An outdated app is reported in either mode and returns before the adaptive check.
    if (throwable instanceof FTApiPreconditionFailedException) {
      AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
      return;
    }
    if (migrator.adaptive) {
      LocalBroadcastManager.
          getInstance(context).  
          sendBroadcast(new Intent("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED"));
    } else {
      // Non-adaptive mode needs a HomeActivity context; any other context makes these casts throw
      // ClassCastException.
      HomeActivity homeActivity = (HomeActivity) context;
      HomeActivity homeActivity1 = (HomeActivity) context;
      String string = context.getString(R.string.restore_accounts_failure_modal_top_title);
      String string2 = context.getString(R.string.restore_accounts_failure_modal_title);
      String string3 = context.getString(R.string.restore_accounts_failure_modal_subtitle);
      int code = AccountRestoreStatusModalActivity.COMPANION;
      Intent intent = new Intent(homeActivity1, AccountRestoreStatusModalActivity.class);
      intent.putExtra("modal_success", false);
      intent.putExtra("modal_top_title", string);
      intent.putExtra("modal_title", string2);
      intent.putExtra("modal_subtitle", string3);
      // A failure has no account to show, so modal_account is stored as a null Parcelable.
      Parcelable account = null;
      intent.putExtra("modal_account", account);
      intent.putExtra("from_mobile_auth_uri", false);
      // HomeActivity receives the modal's result under request code 9056.
      homeActivity.startActivityForResult(intent, 9056);
    }
  }

  @Override  
  public final void onValue(final Object migratableAccounts) {
    MigratableAccounts accounts = (MigratableAccounts) migratableAccounts;
    if (accounts.migratableAccountInfos.size() == 0) {
      int numAccounts = AccountMigrator.initialValue;
      FirebaseCrashlytics.getInstance().log("Account migration not possible - dev.numAccounts = 0");
      AccountMigrationHelper.restoreRequired = false;
      // restoreChecked works as a latch that this method never resets. The first empty result only
      // sets it, and later empty results open the screen. Example: first call with zero accounts
      // sets restoreChecked to true and shows nothing; a second call with zero accounts starts
      // NoAccountsToRestoreActivity.
      if (AccountMigrationHelper.restoreChecked) {
        Context context = this.context;
        int code = NoAccountsToRestoreActivity.COMPANION;
        Intent intent = new Intent(context, NoAccountsToRestoreActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so a copy already in the task is brought
        // forward with the activities above it closed, instead of a second copy being pushed.
        intent.addFlags(67108864);
        ((HomeActivity) this.context).startActivityForResult(intent, 1007);
        // Adaptive mode also announces the no-accounts case by local broadcast, after the screen
        // has been started.
        if (migrator.adaptive) {
          LocalBroadcastManager.
              getInstance(this.context).
              sendBroadcast(new Intent(
                      "com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_NO_ACCOUNTS_AVAILABLE"));
        }
      } else {
        AccountMigrationHelper.restoreChecked = true;
      }
    } else {
      if (migrator.adaptive) {
        Handler handler = new Handler();
        Context context = this.context;
        // Adaptive mode skips the approval screen and posts a RestoreRunnable, built from this
        // observer, the context and the argument 3. It runs after 1000 ms on the Looper of the
        // thread that delivered the value.
        handler.postDelayed(new RestoreRunnable(this, context, 3), 1000L);
      } else {
        HomeActivity homeActivity = (HomeActivity) this.context;
        boolean adaptiveEnrollment = accounts.adaptiveEnabled;
        int code = ApproveAccountRestoreActivity.COMPANION;
        Intent intent = new Intent(homeActivity, ApproveAccountRestoreActivity.class);
        // The adaptive flag passed to the approval screen comes from the lookup result, not from
        // the migrator's own flag.
        intent.putExtra("EXTRA_ADAPTIVE_MIGRATION", adaptiveEnrollment);
        intent.addFlags(67108864);
        // The request code tells HomeActivity whether the accounts are PIN-protected: 1013 when
        // they are, 1012 when not.
        if (accounts.pinProtected) {
          ((HomeActivity) this.context).startActivityForResult(intent, 1013);
        } else {
          SdkConfig config = SdkConfig.INSTANCE;
          ((HomeActivity) this.context).startActivityForResult(intent, 1012);
        }
      }
    }
  }

  public AccountRestoreObserver(AccountMigrator migrator, Context context) {
    this.migrator = migrator;
    this.context = context;
  }
}
