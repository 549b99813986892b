/*
 * Keeps a per-account on/off setting list as one JSON string under the "account_settings"
 * preference and reconciles it with the auth SDK's active accounts. Every method reads the whole
 * list, changes it in memory and writes the whole list back. Entries are matched by account user
 * id, and only the first match counts. syncAccountSettings returns one entry per active account,
 * creating missing entries and turning some disabled ones back on according to feature flags.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.AccountSetting;
import com.google.gson.reflect.TypeToken;

import accountdb.AccountDatabase;
import account.AccountsRepository;
import app.client.SdkManager;
import app.security.FeatureFlags;
import app.security.GsonProvider;
import app.security.PreferenceUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import accounts.AccountSummary;
import services.AppServices;
import util.PermissionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AccountSettingsStore {

    /**
     * Turns off only the first stored entry whose user id equals accountUserId; later duplicates
     * keep their value. The list is saved even when nothing matched, which rewrites it unchanged.
     */
    public static void disableAccountSetting(String accountUserId, Context context) {
        ArrayList<AccountSetting> accountSettings = readAccountSettings(context);
        Iterator<AccountSetting> iterator = accountSettings.iterator();

        while (iterator.hasNext()) {
            AccountSetting setting = iterator.next();
            if (setting.getAccountUserId().equals(accountUserId)) {
                setting.isSettingEnabled = false;
                break;
            }
        }

        saveAccountSettings(accountSettings, context);
    }

    /**
     * The result follows the order of the SDK's active accounts. Stored entries for inactive
     * accounts are left out, and they are also dropped from storage whenever a save happens.
     * Example: stored A(off), B(on), C(on), active A and B, and A's service has verify_to_approve
     * on and verify_allow_disable off: A turns on, A(on), B(on) is saved, and C is gone.
     */
    public static ArrayList<AccountSetting> syncAccountSettings(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        // Assure storage is initialized.
        AccountDatabase.getInstance(context);

        // Sync accounts of auth sdk.
        boolean settingsNeedUpdate = false;
        List<AccountSummary> summaries =
                ((AccountsRepository) (AppServices) SdkManager.INSTANCE.createClient().appServices).getActiveAccounts();
        ArrayList tmpList = new ArrayList(CollectionsKt.collectionSizeOrDefault(summaries, 10));
        for (AccountSummary summary : summaries) {
            tmpList.add(PermissionUtils.toAccount(summary));
        }
        final List<Account> accounts = (List<Account>) tmpList;

        // Get all account settings of user.
        ArrayList<AccountSetting> accountSettings = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {

            // First retrieve existing settings for account.
            AccountSetting settingOfAccount = null;
            String accountUserId = accounts.get(i).getUserId();
            // The stored JSON is re-read and parsed for each account, so the lookup sees stored
            // state, not the entries built earlier in this call.
            for (AccountSetting tmp : readAccountSettings(context)) {
                if (tmp.getAccountUserId().equals(accountUserId)) {
                    settingOfAccount = tmp;
                    break;
                }
            }

            // If settings exists.
            if (settingOfAccount != null) {

                // Re-enable the setting when verify-to-approve is on and may not be disabled.
                if (settingOfAccount.isSettingEnabled == false
                        && FeatureFlags.isFlagEnabledForService(
                        "verify_to_approve", accounts.get(i).getServiceId())
                        && FeatureFlags.isFlagEnabledForService(
                        "verify_allow_disable", accounts.get(i).getServiceId()) == false) {
                    // Marks the change for saving; without this the re-enabled value would exist
                    // only in the returned list.
                    settingsNeedUpdate = true;
                    settingOfAccount.isSettingEnabled = true;
                }
                // Add setting to accountSettings.
                accountSettings.add(settingOfAccount);
            } else {
                // Add new setting for account to accountSettings.
                AccountSetting setting = new AccountSetting(accounts.get(i).getUserId(), FeatureFlags
                        .isFlagEnabledForService(
                                "verify_to_approve", accounts.get(i).getServiceId()));
                accountSettings.add(setting);
                // A new entry is not in storage yet, so creating one always forces the save below.
                settingsNeedUpdate = true;
            }
        }

        // Save and return the updated list.
        if (settingsNeedUpdate) {
            saveAccountSettings(accountSettings, context);
        }

        return accountSettings;
    }

    /**
     * Returns an empty mutable list when the preference is missing or empty. Otherwise the
     * TypeToken lets Gson build AccountSetting elements rather than generic maps.
     */
    public static ArrayList<AccountSetting> readAccountSettings(Context context) {
        String rawSettings = PreferenceUtils.getString(context, "account_settings");
        if (!TextUtils.isEmpty(rawSettings)) {
            Type listType = new TypeToken<ArrayList<AccountSetting>>() {
            }.getType();
            return GsonProvider.gson.fromJson(rawSettings, listType);
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces the stored string with the whole serialized list, so callers must pass every entry
     * and not just the changed ones.
     */
    public static void saveAccountSettings(ArrayList<AccountSetting> accountSettings, Context context) {
        String rawSettings = GsonProvider.gson.toJson(accountSettings);
        PreferenceUtils.putString2(context, "account_settings", rawSettings);
    }

    /**
     * Only the user id of updatedAccountSetting is used, and that object itself is not changed;
     * the stored copy gets settingStatus. As in disableAccountSetting, only the first match
     * changes, and the list is saved even with no match.
     */
    public static void updateAccountSetting(AccountSetting updatedAccountSetting, boolean settingStatus, Context
            context) {
        ArrayList<AccountSetting> accountSettings = readAccountSettings(context);
        Iterator<AccountSetting> iterator = accountSettings.iterator();

        while (iterator.hasNext()) {
            AccountSetting setting = iterator.next();
            if (setting.getAccountUserId().equals(updatedAccountSetting
                    .getAccountUserId())) {
                setting.isSettingEnabled = settingStatus;
                break;
            }
        }

        saveAccountSettings(accountSettings, context);
    }

}
