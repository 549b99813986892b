/*
 * Imports a batch of synthesis accounts into the SDK database, stores the device UUID and token,
 * and completes a continuation with a SynthesisMigrationResult. Each account is inserted and read
 * back by user id on its own; one that fails goes to the failed list while the rest continue. The
 * device credentials are written after the loop however many accounts succeeded, and when the SDK
 * lock is on, the migration flag and presence-verified state are set as well. Errors outside the
 * per-account step reach the callback as FTException.
 */
package account;

import android.database.SQLException;

import app.client.Callback2;
import app.client.SdkManager;
import com.alrenix.sdk.model.UserPresenceVerification;
import config.LockState;
import di.AlrenixClient;
import accounts.AccountMapper;
import app.accounts2.SynthesisAccount;
import app.accounts2.SynthesisMigrationResult;
import accounts.AccountSummary;

import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class AccountsMigration extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final AccountsRepository this$0;
    /**
     * Accounts in insertion order; that order carries into both result lists.
     */
    public final List<SynthesisAccount> $accounts;
    public final String $uuid;
    public final String $token;

    public AccountsMigration(AccountsRepository accountsRepository, List<SynthesisAccount> list, String str, String str2) {
        super(1);
        this.this$0 = accountsRepository;
        this.$accounts = list;
        this.$uuid = str;
        this.$token = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "continuation");
        AlrenixClient sdk = this.this$0.sdk;
        List<SynthesisAccount> list = this.$accounts;
        String str = this.$uuid;
        String str2 = this.$token;
        Callback2 asCallback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdk);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "accounts");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "uuid");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "token");
        // A locked SDK writes nothing, neither accounts nor device credentials.
        // A phone with no SDK PIN yet (before its first enrolment) has nothing to unlock with.
        if (sdk.isLockEnabled() && sdk.storageHelper.hasSdkPin()) {
            FTUnlockRequiredException e = new FTUnlockRequiredException("Unable to manage synthesis accounts without unlocking");
            asCallback.onError(e);
        } else {
            try {
                // arrayList collects the summaries read back after insert; arrayList2 collects the
                // input accounts whose insert or read-back threw.
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                Iterator<SynthesisAccount> it = list.iterator();
                while (it.hasNext()) {
                    SynthesisAccount next = it.next();
                    try {
                        sdk.database.insert(AccountMapper.toContentValues$default(sdk.databaseHelper, next.toAccount(), null, 2, null));
                        // Reading the row back confirms the insert and supplies the summary for
                        // the result; a missing row becomes an SQLException so it takes the same
                        // failure path as an insert error.
                        AccountSummary account = sdk.database.findSummaryByUserId(next.account.userId, sdk.databaseHelper);
                        if (account == null) {
                            throw new SQLException("Unable to retrieve inserted account");
                        }
                        arrayList.add(account);
                    } catch (Exception e2) {
                        arrayList2.add(next);
                    }
                }
                // Reached even when every account failed, so the UUID and token are stored with an
                // empty success list too; an exception here skips the result and goes to the outer
                // catch.
                sdk.storageHelper.writeEncrypted("PREF_ENCRYPTED_DEVICE_UUID", str);
                sdk.storageHelper.writeEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN", str2);
                // Moved in while locked, so with no SDK PIN: marked migrated to SDK unlock, as
                // SdkManager marks an older install's credentials (hasSdkPin then offers no PIN),
                // and presence-verified as SdkManager starts such an install.
                if (sdk.isLockEnabled()) {
                    sdk.storageHelper.putValue("PREF_SDK_MIGRATED_TO_SDK_UNLOCK", Boolean.TRUE);
                    SdkManager.sdkState.state.setValue(new LockState.PresenceVerifiedState(UserPresenceVerification.NONE));
                }
                SynthesisMigrationResult result = new SynthesisMigrationResult(arrayList, arrayList2);
                asCallback.onResult(result);
            } catch (Exception e3) {
                // An FTException is passed on as is; anything else is wrapped with a migration
                // message and the original as its cause.
                if ((e3 instanceof FTException)) {
                    asCallback.onError(e3);
                } else {
                    FTException e = new FTException("Failed to migrate synthesis accounts", e3);
                    asCallback.onError(e);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
