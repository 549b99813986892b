/*
 * Rows are written directly into the accounts table and read back through
 * AccountDbHelper.queryAccounts. The upgrade test first builds a version-3 file by hand, so that
 * the helper meets an old schema when it opens.
 */
package accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The enrolled-accounts table: lookups by user/device and upgrades of old databases (J10, J11). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccountDbHelperTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void queriesFilterByUserAndDeviceNewestFirst() {
    AccountDbHelper helper = new AccountDbHelper(context);
    SQLiteDatabase db = helper.getWritableDatabase();
    insert(db, "u1", "d1", "2024-01-01");
    insert(db, "u1", "d2", "2024-03-01");
    insert(db, "u2", "d1", "2024-02-01");
    // A null or empty argument means no filter on that column. Rows come newest enrolled_at first:
    // d2 (March) before d1 (January).
    assertEquals("d2 d1", column(helper.queryAccounts("u1", ""), "device_id"));
    // Only device d1 is matched here: u2 (February) comes before u1 (January).
    assertEquals("u2 u1", column(helper.queryAccounts(null, "d1"), "user_id"));
    assertEquals("d1", column(helper.queryAccounts("u2", "d1"), "device_id"));
    // With no filter all three rows come back: u1 (March), u2 (February), u1 (January).
    assertEquals("u1 u2 u1", column(helper.queryAccounts("", null), "user_id"));
    // No row has u2 with d2, so column returns an empty string.
    assertEquals("", column(helper.queryAccounts("u2", "d2"), "user_id"));
  }

  @Test
  public void versionThreeDatabaseGainsTheLaterColumns() {
    // The file must have the name the helper opens. It is created before the helper so that the
    // helper finds it at version 3.
    SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
        context.getDatabasePath("com_alrenix_sdk.sqlite"), null);
    old.execSQL("CREATE TABLE accounts (allowed_factors TEXT, device_id TEXT, encrypted_dt_totp TEXT,"
        + " ft_api_server_base_url TEXT, user_id TEXT, username TEXT, service_id TEXT,"
        + " service_name TEXT, enrolled_at DATETIME, updated_at DATETIME)");
    insert(old, "u1", "d1", "2020-01-01");
    // The version number is what makes the helper see the schema as old; the close below releases
    // the file before the helper opens it.
    old.setVersion(3);
    old.close();

    AccountDbHelper helper = new AccountDbHelper(context);
    SQLiteDatabase db = helper.getWritableDatabase();
    for (String c : new String[] {"sync_counter", "service_logo", "locked_out"}) {
      assertTrue(c, helper.hasColumn(db, c));
    }
    Cursor cursor = helper.queryAccounts("u1", "d1");
    assertTrue(cursor.moveToFirst());
    // The row written before the upgrade must read locked_out as 0 and sync_counter as null.
    assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow("locked_out")));
    assertTrue(cursor.isNull(cursor.getColumnIndexOrThrow("sync_counter")));
    cursor.close();
  }

  /**
   * Only user_id, device_id and enrolled_at are set; every other column of the row stays null.
   */
  private static void insert(SQLiteDatabase db, String user, String device, String at) {
    ContentValues v = new ContentValues();
    v.put("user_id", user);
    v.put("device_id", device);
    v.put("enrolled_at", at);
    db.insertOrThrow("accounts", null, v);
  }

  /**
   * The values are joined with single spaces, and the cursor is closed once read. With no rows the
   * result is "".
   */
  private static String column(Cursor cursor, String name) {
    StringBuilder sb = new StringBuilder();
    while (cursor.moveToNext()) {
      sb.append(sb.length() == 0 ? "" : " ").append(cursor.getString(cursor.getColumnIndexOrThrow(name)));
    }
    cursor.close();
    return sb.toString();
  }
}
