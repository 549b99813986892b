/*
 * Turns the outcome of an account migration into broadcasts. A failed precondition goes to the
 * application class's broadcastIntent helper as the app-outdated action. A wrong PIN sends its own
 * failure action through LocalBroadcastManager, and any other error sends the generic failure
 * action. A delivered value sends the success action, clears
 * AccountMigrationHelper.restoreRequired and stores is_account_migration_successful, which
 * MoreFragment.loadData later reads when it picks the restore subtitle.
 */
package app.more;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.ValueCallback;
import app.security.PreferenceUtils;
import home.migration.AccountMigrationHelper;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.sdk.public_api.exception.FTApiPinIncorrectException;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import java.util.List;
import java.util.Objects;

public final class AccountMigrationObserver implements ValueCallback {
  public final AccountMigrator migrator;
  public final Context context;

  @Override  
  public final void onError(final Throwable throwable) {
    AccountMigrator accountMigrator = migrator;
    Context context = this.context;
    Objects.requireNonNull(accountMigrator);
    // Only the precondition failure uses the application-wide helper; both PIN-related branches
    // stay within LocalBroadcastManager for this context.
    if (throwable instanceof FTApiPreconditionFailedException) {
      AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
    } else if (throwable instanceof FTApiPinIncorrectException) {
      LocalBroadcastManager.
          getInstance(context).  
          sendBroadcast(new Intent("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED_INCORRECT_PIN"));
    } else {
      LocalBroadcastManager.
          getInstance(context).  
          sendBroadcast(new Intent("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_FAILED"));
    }
  }

  @Override  
  public final void onValue(final Object indexedAccountIds) {
    List list = (List) indexedAccountIds;
    AccountMigrator accountMigrator = migrator;
    Context context = this.context;
    Objects.requireNonNull(accountMigrator);
    LocalBroadcastManager.
        getInstance(context).  
        sendBroadcast(new Intent("com.efgbank.digitalkey.action.ACCOUNT_MIGRATION_SUCCEEDED"));
    // With restoreRequired false, loadData in MoreFragment stops treating the restore as pending
    // and falls through to the preference checks. There, the stored success flag selects the
    // next-install subtitle when active accounts exist, unless the possible-and-overridden case
    // matches first.
    AccountMigrationHelper.restoreRequired = false;
    PreferenceUtils.putBoolean2(context, "is_account_migration_successful", true);
  }

  public AccountMigrationObserver(AccountMigrator migrator, Context context) {
    this.migrator = migrator;
    this.context = context;
  }
}
