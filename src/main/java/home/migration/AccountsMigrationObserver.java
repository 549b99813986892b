/*
 * Turns the outcome of a migratable-accounts check into the shared AccountMigrationHelper flags, a
 * stored is_account_migration_possible preference and, on the first outcome only, a restore
 * banner. A result with no accounts marks that no restore is needed. A result with accounts marks
 * that a restore is needed and records whether those accounts are PIN protected. A precondition
 * failure broadcasts an app-outdated action. 4xx API errors and three known migration exceptions
 * mark no restore needed, and any other error marks a restore needed and shows the
 * check-impossible banner.
 */
package home.migration;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.sdk.public_api.exception.FTAccountMigrationNoMigrationInfoException;
import com.alrenix.sdk.public_api.exception.FTAccountsMigrationAccountsExistException;
import com.alrenix.sdk.public_api.exception.FTAccountsMigrationAccountsPreviouslyEnrolledException;
import com.alrenix.sdk.public_api.exception.FTApiException;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import accounts.fragment.AccountController;
import app.callback.ValueCallback;
import migration3.MigratableAccounts;
import app.security.PreferenceUtils;

public final class AccountsMigrationObserver implements ValueCallback<MigratableAccounts> {
    public final Context context;
    public final HomeActivity activity;

    public AccountsMigrationObserver(Context context, HomeActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public void onValue(MigratableAccounts migratableAccounts) {
        if (migratableAccounts.migratableAccountInfos.size() == 0) {
            // There is no migratable account
            context.getSharedPreferences("accounts_migration_prefs", Context.MODE_PRIVATE).edit()
                    .putBoolean("show_restore_accounts_dialog", false).apply();
            // Setting restoreChecked here stops a later result with accounts from showing the
            // banner.
            AccountMigrationHelper.restoreChecked = true;
            AccountMigrationHelper.restoreRequired = false;
            // Written only when absent, so the first stored outcome is kept over later ones.
            if (!PreferenceUtils.containsKey(context, "is_account_migration_possible")) {
                PreferenceUtils.putBoolean2(context, "is_account_migration_possible",
                        false);
            }
        } else {
            // There is a migratable account
            AccountMigrationHelper.restoreRequired = true;
            AccountMigrationHelper.restorePinProtected = migratableAccounts.pinProtected;

            // The flag is static, so the banner is offered once for as long as the flag stays set,
            // not once per observer.
            if (!AccountMigrationHelper.restoreChecked) {
                AccountMigrationHelper.restoreChecked = true;

                if (!PreferenceUtils.containsKey(context,
                        "is_account_migration_possible")) {
                    PreferenceUtils.putBoolean2(context, "is_account_migration_possible",
                            true);
                }

                // If the accounts fragment is not in the container the banner is skipped, yet
                // restoreChecked stays true, so the banner is not offered again later.
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof AccountController) {
                    AccountController controller = (AccountController) fragment;
                    if (controller != null) {
                        controller.showRestoreBanner(0,
                                R.string.restore_accounts_possible_banner_title,
                                R.string.restore_accounts_possible_banner_subtitle, migratableAccounts.adaptiveEnabled);
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        if (error instanceof FTApiPreconditionFailedException) {
            // App is outdated
            AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
            // Returns without touching either flag, so a later outcome can still show a banner.
            return;
        } else if (error instanceof FTApiException) {
            int errorCode = ((FTApiException) error).errorCode;
            // The bounds are inclusive: 404 or 499 ends here, while 500 goes on to the checks
            // below.
            if (400 <= errorCode && errorCode <= 499) {
                AccountMigrationHelper.restoreRequired = false;
                AccountMigrationHelper.restoreChecked = true;
                return;
            }
        }

        if (error instanceof FTAccountsMigrationAccountsExistException
                || error instanceof FTAccountsMigrationAccountsPreviouslyEnrolledException
                || error instanceof FTAccountMigrationNoMigrationInfoException) {
            AccountMigrationHelper.restoreRequired = false;
            AccountMigrationHelper.restoreChecked = true;
            return;
        }

        // Reached by any other error, including API errors outside 400 to 499.
        AccountMigrationHelper.restoreRequired = true;
        if (!AccountMigrationHelper.restoreChecked) {
            AccountMigrationHelper.restoreChecked = true;

            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof AccountController) {
                AccountController controller = (AccountController) fragment;
                if (controller != null) {
                    // The last argument is false here rather than the result's adaptiveEnabled
                    // value used by the success banner.
                    controller.showRestoreBanner(
                            1,
                            R.string.restore_accounts_check_impossible_banner_title,
                            R.string.restore_accounts_check_impossible_banner_subtitle
                            , false);
                }
            }

        }
    }
}
