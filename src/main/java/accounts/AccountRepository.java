/*
 * Data access over AccountDbHelper's accounts table. Reads go through queryAccounts and a
 * caller-supplied AccountMapper, which turns each row into an Account2 or an AccountSummary.
 * Writes use the mapper to encrypt the secrets into ContentValues. Every read closes its cursor
 * through closeFinally and passes along any failure as the cause.
 */
package accounts;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import runtime.Checks;

import java.util.ArrayList;
import java.util.List;

import kotlin.io.CloseableKt;

import accounts.AccountSummary;

public final class AccountRepository {

    public AccountDbHelper dbHelper;

    public AccountRepository(Context context) {
        Checks.requireParameter(context, "context");
        this.dbHelper = new AccountDbHelper(context);
    }

    /**
     * Overwrites every row whose user_id matches, including the re-encrypted secrets, and returns
     * how many rows changed. A result of 0 means no such account exists.
     */
    public int update2(Account2 account, AccountMapper mapper) throws FTKeyNotFoundException, FTKeystoreOperationException {
        Checks.requireParameter(account, "account");
        return dbHelper.getWritableDatabase().update(
                "accounts",
                AccountMapper.toContentValues$default(mapper, account, null, 2, null),
                "user_id=?",
                new String[]{account.userId});
    }

    public long insert(ContentValues content) {
        // insertOrThrow returns the new row id, and on failure it throws SQLException instead of
        // returning -1.
        return dbHelper.getWritableDatabase().insertOrThrow("accounts", null, content);
    }

    public List<Account2> getAll(AccountMapper mapper) throws FTKeyNotFoundException, FTKeystoreOperationException {
        Cursor cursor = dbHelper.queryAccounts(null, null);
        // The list is pre-sized to the row count, and rows arrive with the newest enrollment
        // first.
        List<Account2> result = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    result.add(mapper.toAccount(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            // closeFinally closes the cursor with the failure as its cause, and the original
            // exception is then rethrown.
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return result;
    }

    public List<AccountSummary> getAllSummaries(AccountMapper mapper) {
        Checks.requireParameter(mapper, "helper");
        Cursor cursor = dbHelper.queryAccounts(null, null);
        List<AccountSummary> result = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    result.add(mapper.toAccountSummary(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return result;
    }

    /**
     * When several rows share the user id, the most recently enrolled one is returned; null comes
     * back when none match. sneakyThrow lets keystore exceptions from toAccount escape without a
     * throws clause.
     */
    public Account2 findByUserId(String userId, AccountMapper mapper) {
        try {
            Cursor cursor = dbHelper.queryAccounts(userId, null);
            Account2 account = null;
            try {
                if (cursor.moveToFirst()) {
                    account = mapper.toAccount(cursor);
                }
            } catch (Throwable e) {
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            CloseableKt.closeFinally(cursor, null);
            return account;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Matches on both ids. A null or empty id drops that condition in queryAccounts, so with both
     * empty the newest account overall is returned.
     */
    public AccountSummary findSummaryByUserAndDevice(String userId, String deviceId, AccountMapper mapper) {
        Checks.requireParameter(mapper, "helper");
        Cursor cursor = dbHelper.queryAccounts(userId, deviceId);
        AccountSummary summary = null;
        try {
            if (cursor.moveToFirst()) {
                summary = mapper.toAccountSummary(cursor);
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return summary;
    }

    public AccountSummary findSummaryByUserId(String userId, AccountMapper mapper) {
        Checks.requireParameter(mapper, "helper");
        Cursor cursor = dbHelper.queryAccounts(userId, null);
        AccountSummary summary = null;
        try {
            if (cursor.moveToFirst()) {
                summary = mapper.toAccountSummary(cursor);
            }
        } catch (Throwable e) {
            CloseableKt.closeFinally(cursor, e);
            throw e;
        }
        CloseableKt.closeFinally(cursor, null);
        return summary;
    }

    public int delete2(String userId) {
        Checks.requireParameter(userId, "userId");
        // The subquery yields userId itself whenever some row has it, so every row for that user
        // is deleted. Two rows for "u1" return 2. With no match the subquery is NULL, nothing
        // matches, and 0 is returned.
        return dbHelper.getWritableDatabase().delete(
                "accounts",
                "user_id=(SELECT user_id FROM accounts WHERE user_id=? LIMIT 1)",
                new String[]{ userId }
        );
    }

    // Rethrows any throwable without wrapping it, also checked ones not declared here.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
