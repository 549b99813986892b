/*
 * Keeps enrolled accounts in one SQLite table, accounts, through a single SQLiteOpenHelper shared
 * via getInstance. A fresh install gets schema version 5 whole from onCreate. An older file gets
 * its missing columns from onUpgrade, one step for each version it is behind. The query methods
 * turn rows into Account objects, newest enrolled_at first, and skip rows with logout_pending set
 * unless asked otherwise. deleteAccount removes one user's rows, and clearDatabase drops the whole
 * file.
 */
package accountdb;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrenix.mobileapp.model.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public final class AccountDatabase extends SQLiteOpenHelper {

    /**
     * Holds the shared helper created on the first getInstance call.
     */
    public static AccountDatabase instance;
    public final Context context;

    public AccountDatabase(Context context) {
        super(context, "com_alrenix_mobileapp.sqlite", null, 5);
        this.context = context;
    }

    /**
     * Synchronized so two threads calling first cannot build two helpers. The application context
     * is stored so the singleton does not keep an Activity alive.
     */
    public static synchronized AccountDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // Creates every column up to version 5, so a fresh install needs none of onUpgrade's
            // ALTER steps. A failure here is only printed.
            db.execSQL(
                    "CREATE TABLE IF NOT EXISTS accounts (allowed_factors TEXT,device_id TEXT,encrypted_dt_totp TEXT,user_id TEXT,username TEXT,service_id TEXT,service_name TEXT,service_logo TEXT,ft_api_server_base_url TEXT,enrolled_at DATETIME,updated_at DATETIME,logout_pending INTEGER DEFAULT 0,locked_out INTEGER DEFAULT 0)");
            db.getPath();
        } catch (SQLException e) {
            e.toString();
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        getDatabaseName();
        // Each step is checked on its own, so an upgrade from version 1 applies all three ALTERs
        // in order, from 3 the logout_pending and locked_out ones, and from 4 only locked_out. A
        // failed ALTER, such as a column that already exists, is printed and the next step still
        // runs.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE accounts ADD COLUMN service_logo TEXT");
                db.getPath();
            } catch (SQLException e) {
                e.toString();
                e.printStackTrace();
            }
        }
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE accounts ADD COLUMN logout_pending INTEGER DEFAULT 0");
                db.getPath();
            } catch (SQLException e) {
                e.toString();
                e.printStackTrace();
            }
        }
        if (oldVersion < 5) {
            try {
                db.execSQL("ALTER TABLE accounts ADD COLUMN locked_out INTEGER DEFAULT 0");
                db.getPath();
            } catch (SQLException e) {
                e.toString();
                e.printStackTrace();
            }
        }
    }

    /**
     * This empty override replaces SQLiteOpenHelper's default, which throws on a downgrade, so a
     * lower version opens a newer file with its schema untouched.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        getDatabaseName();
    }

    /**
     * The subquery yields the given id if any row has it, so every row with that user_id is
     * deleted. With no match it yields NULL, and nothing is removed.
     */
    public final void deleteAccount(String userId) {
        getWritableDatabase().delete("accounts", "user_id=(SELECT user_id FROM accounts WHERE user_id=? LIMIT 1)", new String[]{userId});
    }

    public final void clearDatabase() {
        // Checking the file list first keeps getWritableDatabase from creating an empty database
        // just to delete it. Rows are cleared, the helper is closed, then the file is removed; a
        // later open recreates the table through onCreate.
        if (Arrays.asList(context.databaseList()).contains("com_alrenix_mobileapp.sqlite")) {
            getWritableDatabase().execSQL("DELETE FROM accounts");
            close();
            context.deleteDatabase("com_alrenix_mobileapp.sqlite");
        }
    }

    public final Account getAccount(String userId, boolean includePending) {
        // With includePending false, rows marked logout_pending are ignored. The ordering plus a
        // limit of one returns the user's most recently enrolled row, or null when none matches.
        Cursor cursor = getReadableDatabase().query(
                "accounts",
                new String[]{"allowed_factors", "device_id", "encrypted_dt_totp", "enrolled_at", "ft_api_server_base_url", "service_id", "service_name", "service_logo", "updated_at", "user_id", "username", "locked_out"},
                !includePending ? "user_id=? AND logout_pending=0" : "user_id=?",
                new String[]{userId},
                null,
                null,
                "enrolled_at DESC",
                "1");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new Account(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public final Account getAccountForDevice(String userId, String deviceId) {
        // Same lookup as getAccount without pending rows, narrowed to one device id.
        Cursor cursor = getReadableDatabase().query(
                "accounts",
                new String[]{"allowed_factors", "device_id", "encrypted_dt_totp", "enrolled_at", "ft_api_server_base_url", "service_id", "service_name", "service_logo", "updated_at", "user_id", "username", "locked_out"},
                "user_id=? AND device_id=? AND logout_pending=0",
                new String[]{userId, deviceId},
                null,
                null,
                "enrolled_at DESC",
                "1");
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? new Account(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public final List<Account> getAllAccounts() {
        // Returns every row not pending logout, newest enrollment first; an empty table gives an
        // empty list.
        Cursor cursor = getReadableDatabase().query(
                "accounts",
                new String[]{"allowed_factors", "device_id", "encrypted_dt_totp", "enrolled_at", "ft_api_server_base_url", "service_id", "service_name", "service_logo", "updated_at", "user_id", "username", "locked_out"},
                "logout_pending" + "=0",
                null,
                null,
                null,
                "enrolled_at DESC");
        ArrayList<Account> result = new ArrayList<>(cursor.getCount());
        try {
            if (cursor.moveToFirst()) {
                do {
                    result.add(new Account(cursor));
                } while (cursor.moveToNext());
            }
            return result;
        } finally {
            cursor.close();
        }
    }
}
