/*
 * Completion callback for the migration step. On success it starts the lock timer, passes the
 * active account with the greatest enrolledAt to the caller, and may record that migration was
 * overridden. On failure it either broadcasts an app-outdated intent or reports an error code. All
 * callbacks and the HomeActivity context come from the shared MigrationParams, and overridden is
 * used only when reporting errors.
 */
package app.accounts;

import android.content.Intent;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.sdkpin.LockStateManager;
import com.alrenix.sdk.public_api.exception.FTApiException;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import app.callback.CompletionCallback;
import app.client.SdkManager;
import app.security.PreferenceUtils;

import kotlin.jvm.functions.Function1;

import runtime.Checks;

import accounts.AccountSummary;

import util.PermissionUtils;

import kotlin.Unit;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class MigrationCallback implements CompletionCallback {

    public final MigrationParams params;
    /**
     * Passed unchanged as the second argument of params.onError.
     */
    public final boolean overridden;

    public MigrationCallback(MigrationParams params, boolean overridden) {
        this.params = params;
        this.overridden = overridden;
    }

    @Override
    public final void onComplete() {
        // Runs before the account lookup, so the timer starts even if the lookup below throws.
        LockStateManager.INSTANCE.startTimer();
        MigrationParams params = this.params;

        Function1<Account, Unit> onSuccess = params.onSuccess;
        Iterator<AccountSummary> iterator = SdkManager.INSTANCE.createClient().database.getActiveAccounts().iterator();

        // With no active accounts the callback throws here and never calls onSuccess.
        if (!iterator.hasNext()) {
            throw new NoSuchElementException();
        }

        // Pick the account with the greatest sort key.
        AccountSummary latest = iterator.next();
        // On equal keys the first account wins, because only a strictly greater key replaces it.
        // Every enrolledAt must be non-null and comparable with the others.
        if (iterator.hasNext()) {
            Comparable latestKey = latest.enrolledAt;
            // Example: keys 3, 7, 5 leave latest on the second account, because only 7 is greater
            // than the running maximum.
            do {
                AccountSummary candidate = iterator.next();
                Comparable candidateKey = candidate.enrolledAt;
                if (latestKey.compareTo(candidateKey) < 0) {
                    latest = candidate;
                    latestKey = candidateKey;
                }
            } while (iterator.hasNext());
        }

        // The success callback runs before the preference update below, so it sees the flags as
        // they were before this completion.
        onSuccess.invoke(PermissionUtils.toAccount(latest));

        // The overridden flag is written only when "is_account_migration_successful" has never
        // been stored and migration is marked possible. Otherwise the preferences are left
        // unchanged.
        if (!PreferenceUtils.containsKey(this.params.context, "is_account_migration_successful")
                && PreferenceUtils.getBoolean2(this.params.context, "is_account_migration_possible")) {
            PreferenceUtils.putBoolean2(this.params.context, "is_account_migration_overridden", true);
        }
    }

    @Override
    public final void onError(Throwable error) {
        Checks.requireParameter(error, "error");
        // This check comes first, so a precondition failure always takes the broadcast branch,
        // even if it is also an FTApiException, and params.onError is not called.
        if (error instanceof FTApiPreconditionFailedException) {
            Intent appOutdatedIntent = new Intent("com.efgbank.digitalkey.action.APP_OUTDATED");
            AlrenixApplication.broadcastIntent(appOutdatedIntent);
        } else {
            // Errors that are not FTApiException report code 0. For example, a plain IOException
            // becomes onError(0, overridden).
            int errorCode = error instanceof FTApiException ? ((FTApiException) error).errorCode : 0;
            this.params.onError.invoke(errorCode, this.overridden);
        }
    }
}
