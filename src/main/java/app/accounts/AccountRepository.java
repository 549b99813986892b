/*
 * Reads accounts from the SDK's database and converts each one to an app Account with
 * PermissionUtils.toAccount. Both lookups get a client from SdkManager.INSTANCE.createClient() on
 * every call, so the repository keeps no state of its own. The constructor only calls
 * AccountDatabase.getInstance with the given context.
 */
package app.accounts;

import android.content.Context;

import com.alrenix.mobileapp.model.Account;

import accountdb.AccountDatabase;

import account.AccountsRepository;

import accounts.AccountSummary;

import app.accounts2.AccountIdentity;
import di.AlrenixClient;
import app.client.SdkManager;

import util.PermissionUtils;

import runtime.Checks;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class AccountRepository {

    public AccountRepository(Context context) {
        Checks.requireParameter(context, "context");
        AccountDatabase.getInstance(context);
    }

    /**
     * Returns the account whose summary matches userId, or null when findSummaryByUserId finds no
     * summary.
     */
    public final Account getAccount(String userId) {
        Checks.requireParameter(userId, "userId");
        AccountIdentity query = new AccountIdentity.UserIdentity(userId);

        AccountsRepository database = (AccountsRepository) SdkManager.INSTANCE.createClient().database;
        AccountsRepository repository = database;

        if (!(query instanceof AccountIdentity.OtherIdentity)) {
            AlrenixClient client = repository.sdk;
            String matchUserId = ((AccountIdentity.UserIdentity) query).userId;
            // The lookup uses the client reached through the repository's sdk field, together with
            // that client's databaseHelper, rather than a second createClient() call.
            AccountSummary it = client.database.findSummaryByUserId(matchUserId, client.databaseHelper);
            return it != null ? PermissionUtils.toAccount(it) : null;
        }
        // Unreachable for a UserIdMatch query; always fails.
        Checks.requireParameter(null, "userId");
        throw null;
    }

    /**
     * Converts every active summary in the order the database returns them. An empty result gives
     * an empty list, never null.
     */
    public final List<Account> getAccounts() {
        List<AccountSummary> summaries = SdkManager.INSTANCE.createClient().database.getActiveAccounts();
        // The capacity equals the summary count, so three summaries give an initial capacity of 3.
        // The default of 10 applies only to inputs that are not collections.
        ArrayList<Account> accounts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(summaries, 10));
        for (AccountSummary summary : summaries) {
            accounts.add(PermissionUtils.toAccount(summary));
        }
        return accounts;
    }
}
