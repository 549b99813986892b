/*
 * Drives the home screen's account restore flow from activity results and shows the success modal
 * after a migration. handleActivityResult maps request codes to steps. Codes 1012 and 1013 open
 * the SDK PIN screen to create or verify a PIN for migration. Code 1006 either starts the
 * migration behind a loading modal or tells the accounts fragment the restore was cancelled, and
 * codes 9056 and 1007 reload the fragment on screen. The static flags are shared with
 * AccountsMigrationObserver, which sets them from the migration check.
 */
package home.migration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.AccountRestoreStatusModalActivity;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;

import accounts.fragment.AccountController;
import app.more.AccountMigrator;
import app.more.MoreFragment;
import app.security.PreferenceUtils;
import app.pin.PinAction;

/**
 * Helpers for the account migration flow of the home screen.
 */
public final class AccountMigrationHelper {
    /**
     * Set once a check result or error has arrived; the restore banner is offered only while this
     * is still false.
     */
    public static boolean restoreChecked;
    /**
     * True when the last check found accounts to restore or could not tell, and false when none
     * were found or the error ruled a restore out.
     */
    public static boolean restoreRequired;
    /** Whether the accounts found to restore are PIN protected (the banner's restore asks for that PIN). */
    public static boolean restorePinProtected;

    /**
     * Returns true when the request code was consumed; pin is handed to the migration started for
     * code 1006.
     */
    public static boolean handleActivityResult(HomeActivity activity, Context context,
                                               int requestCode, int resultCode, char[] pin) {
        if (requestCode == 1012) {
            Intent intent = new Intent(activity, SdkPinActivity.class);
            intent.putExtra("MODE_KEY", PinAction.CREATE_PIN_TO_ACCOUNTS_MIGRATE);
            activity.sdkPinLauncher.launch(intent);
            return true;
        }
        if (requestCode == 1013) {
            Intent intent = new Intent(activity, SdkPinActivity.class);
            intent.putExtra("MODE_KEY", PinAction.VERIFY_TO_ACCOUNTS_MIGRATE);
            activity.sdkPinLauncher.launch(intent);
            return true;
        }
        if (requestCode == 1006) {
            // On success a loading modal opens first and then the migration starts; closing the
            // modal comes back here as request 9056.
            if (resultCode == Activity.RESULT_OK) {
                String topTitle = activity.getString(R.string.restore_accounts_loading_top_title);
                String title = activity.getString(R.string.restore_accounts_loading_title);
                String subtitle = activity.getString(R.string.restore_accounts_loading_subtitle);
                Intent intent = new Intent(context, AccountRestoreStatusModalActivity.class);
                // The modal is marked as not yet successful but loading, with no account attached.
                intent.putExtra("modal_success", false);
                intent.putExtra("modal_top_title", topTitle);
                intent.putExtra("modal_title", title);
                intent.putExtra("modal_subtitle", subtitle);
                intent.putExtra("modal_account", (Parcelable) null);
                intent.putExtra("from_mobile_auth_uri", false);
                intent.putExtra("modal_is_loading", true);

                activity.startActivityForResult(intent, 9056);

                new AccountMigrator(true, pin).startMigration(context);
            } else if (activity.isTabChecked(R.id.tab_accounts)) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof AccountController) {
                    AccountController controller = (AccountController) fragment;
                    if (controller != null) {
                        controller.onRestoreCancelled();
                    }
                }
            }
            // Returns true even when no accounts fragment was found, so the code counts as
            // handled.
            return true;
        }
        if (requestCode == 9056) {
            // With the accounts tab selected the accounts are reloaded but true is not returned,
            // so 9056 falls past the 1007 check and the method returns false.
            if (activity.isTabChecked(R.id.tab_accounts)) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof AccountController) {
                    AccountController controller = (AccountController) fragment;
                    if (controller != null) {
                        controller.refreshAccounts(false);
                    }
                }
            } else if (activity.isTabChecked(R.id.tab_more)) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (fragment instanceof MoreFragment) {
                    MoreFragment controller = (MoreFragment) fragment;
                    if (controller != null) {
                        controller.loadData();
                    }
                }
                return true;
            }
        }
        // Code 1007 is consumed only while the More tab is selected; otherwise the method returns
        // false.
        if (requestCode == 1007 && activity.isTabChecked(R.id.tab_more)) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof MoreFragment) {
                MoreFragment controller = (MoreFragment) fragment;
                if (controller != null) {
                    controller.loadData();
                }
            }
            return true;
        }

        return false;
    }

    public static void showMigratedAccountsModal(HomeActivity activity, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String migratedAccountsList = PreferenceUtils.getStringOrEmpty(preferences, "notify_accounts_migrated");

        // An empty string from the preference read means nothing is shown.
        if (!TextUtils.isEmpty(migratedAccountsList)) {
            activity.refreshAccountsFragment(true);
            String topTitle = context.getString(R.string.restore_accounts_success_modal_top_title);
            String title = context.getString(R.string.restore_accounts_success_modal_title);
            // The stored list of migrated accounts is inserted into the subtitle text.
            String subtitle = context.getString(R.string.restore_accounts_successful_to_new_device,
                    migratedAccountsList);

            Intent intent = new Intent(context, AccountRestoreStatusModalActivity.class);
            intent.putExtra("modal_success", true);
            intent.putExtra("modal_top_title", topTitle);
            intent.putExtra("modal_title", title);
            intent.putExtra("modal_subtitle", subtitle);
            intent.putExtra("modal_account", (Parcelable) null);
            intent.putExtra("from_mobile_auth_uri", false);
            // Launched as 9056, so closing the modal reloads the visible fragment through
            // handleActivityResult.
            activity.startActivityForResult(intent, 9056);

            // The key is removed after the modal is launched, so the same list is not shown a
            // second time.
            PreferenceUtils.removeKey(preferences, "notify_accounts_migrated");
        }
    }
}
