/*
 * SQLite storage for the accounts table at schema version 6. queryAccounts builds an optional
 * filter on user and device and returns rows with the newest enrollment first. onCreate creates
 * the full table, and onUpgrade adds the columns that later versions introduced. It checks each
 * one with hasColumn, so a column that already exists is skipped. AccountRepository owns one
 * instance and does all its reads and writes through it.
 */
package accounts;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import runtime.Checks;

public final class AccountDbHelper extends SQLiteOpenHelper {

    public static final String TAG = AccountDbHelper.class.getSimpleName();

    public AccountDbHelper(Context context) {
        // The last argument is the schema version. Raising it makes SQLiteOpenHelper call
        // onUpgrade with the old number on the next open.
        super(context, "com_alrenix_sdk.sqlite", null, 6);
        Checks.requireParameter(context, "context");
    }

    /**
     * Empty strings count as absent, just like null. The caller owns the returned cursor and must
     * close it.
     */
    public final Cursor queryAccounts(String empty_aware_user_id, String empty_aware_device_id) {
        SQLiteDatabase db = getReadableDatabase();
        // AccountMapper looks each of these up with getColumnIndexOrThrow, so dropping one here
        // makes its mapping throw.
        String[] projection = new String[] {
                "allowed_factors",
                "device_id",
                "encrypted_dt_totp",
                "ft_api_server_base_url",
                "enrolled_at",
                "service_id",
                "service_name",
                "updated_at",
                "user_id",
                "username",
                "sync_counter",
                "service_logo",
                "locked_out"
        };

        String selection;
        String[] selectionArgs;

        // There are four cases: no filter, both ids, user only, device only. For example, (null,
        // "d1") falls through to device_id=?, and ("", "") returns every row.
        if (TextUtils.isEmpty(empty_aware_user_id) && TextUtils.isEmpty(empty_aware_device_id)) {
            selection = null;
            selectionArgs = null;
        } else if (!TextUtils.isEmpty(empty_aware_user_id) && !TextUtils.isEmpty(empty_aware_device_id)) {
            selectionArgs = new String[] {
                    empty_aware_user_id,
                    empty_aware_device_id
            };
            selection = "user_id=? AND device_id=?";
        } else if (!TextUtils.isEmpty(empty_aware_user_id)) {
            selectionArgs = new String[] {
                    empty_aware_user_id
            };
            selection = "user_id=?";
        } else {
            selectionArgs = new String[] {
                    empty_aware_device_id
            };
            selection = "device_id=?";
        }

        // Sorting by enrolled_at DESC puts the latest enrollment first. That is the row the
        // repository's find methods take when several rows match.
        Cursor cursor = db.query(
                "accounts",
                projection,
                selection,
                selectionArgs,
                null, // groupBy
                null, // having
                "enrolled_at DESC");
        Checks.requireValue(cursor,"db.query(\n            Db…ED_AT + \" DESC\"\n        )");
        return cursor;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Checks.requireParameter(db, "db");
        // A SQLException here is ignored. IF NOT EXISTS makes the statement a no-op on a database
        // that already has the table.
        try {
            db.execSQL(
                    // If you change any of the column names here, then also make sure to modify the projection
                    // in the query above
                    "CREATE TABLE IF NOT EXISTS accounts ("
                    + "allowed_factors TEXT,"
                    + "device_id TEXT,"
                    + "encrypted_dt_totp TEXT,"
                    + "ft_api_server_base_url TEXT,"
                    + "user_id TEXT,"
                    + "username TEXT,"
                    + "service_id TEXT,"
                    + "service_name TEXT,"
                    + "enrolled_at DATETIME,"
                    + "updated_at DATETIME,"
                    + "sync_counter INTEGER,"
                    + "service_logo TEXT,"
                    + "locked_out BOOLEAN"
                    + ")");
        } catch (SQLException ignore) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Checks.requireParameter(db, "db");
        // The steps run in order, and each one moves oldVersion to the next number so the
        // following block runs too. Starting from 3, all three columns are checked; starting from
        // 5, only locked_out is.
        if (oldVersion <= 3) {
            try {
                // The hasColumn guard makes the step safe to repeat. Existing rows get NULL in the
                // new column, and a failed ALTER is ignored so the later steps still run.
                if (!hasColumn(db, "sync_counter")) {
                    db.execSQL("ALTER TABLE accounts ADD column sync_counter INTEGER");
                }
            } catch (SQLException ignore) {
            }
            oldVersion = 4;
        }

        if (oldVersion == 4) {
            try {
                if (!hasColumn(db, "service_logo")) {
                    db.execSQL("ALTER TABLE accounts ADD column service_logo TEXT");
                }
            } catch (SQLException ignore) {
            }
            oldVersion++;
        }

        try {
            if (oldVersion == 5 && !hasColumn(db, "locked_out")) {
                // DEFAULT FALSE gives rows enrolled before version 6 a locked_out value, which the
                // mapper reads with getInt.
                db.execSQL("ALTER TABLE accounts ADD column locked_out BOOLEAN DEFAULT FALSE");
            }
        } catch (SQLException ignore) {
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No schema change is made on downgrade; the table is left as it is.
        Checks.requireParameter(db, "db");
        Checks.requireParameter("DB downgrade to version:" + newVersion, "msg");
    }

    public final boolean hasColumn(SQLiteDatabase db, String columnName) {
        Cursor tableInfo = db.rawQuery("PRAGMA table_info(accounts)", null);
        if (tableInfo.moveToFirst()) {
            do {
                String name = tableInfo.getString(tableInfo.getColumnIndex("name"));
                if (Checks.areEqual(name, columnName)) {
                    // The cursor is closed on both the found and the not-found paths before
                    // returning.
                    tableInfo.close();
                    return true;
                }
            } while (tableInfo.moveToNext());
        }
        tableInfo.close();
        return false;
    }
}
