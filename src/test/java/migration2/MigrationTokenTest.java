package migration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.backup.BackupManager;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.di.SdkInitializer;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.gson.JsonObject;
import device.migration.MigrationDevice;
import device.migration.PreferencesMigrationSource;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import start.BackendTest;
import start.Screens;

/**
 * Job J17: an enrolment whose answer brings no migration token is followed by the pending uploads'
 * check, which fetches the token (accounts/migrate/token), stores it with the device and asks
 * Android for a backup.
 */
public class MigrationTokenTest extends BackendTest {

  @Test
  public void j17_enrolmentFetchesAndStoresTheMigrationToken() throws Throwable {
    Screens.phoneWithScreenLock();
    Robolectric.buildActivity(HomeActivity.class).setup();
    PreferencesMigrationSource stored = new PreferencesMigrationSource(RuntimeEnvironment.getApplication(),
        SdkInitializer.getStorageHelper(), SdkInitializer.getGson());
    assertNull(stored.getStoredDevice());
    BackupManager backupManager = new BackupManager(RuntimeEnvironment.getApplication());
    // The count is read before enrolling, and the final check requires it to grow past this value,
    // so backups asked for during setup do not satisfy it.
    int backups = Shadows.shadowOf(backupManager).getDataChangedCount();

    String code = Screens.admin(backend, "activation", "{\"user_id\":\"user-1\",\"migration_token\":false}")
        .get("activation_code").getAsString();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
    Screens.idleUntil("token stored", () -> stored.getStoredDevice() != null);

    MigrationDevice device = stored.getStoredDevice();
    JsonObject state = Screens.admin(backend, "state", null);
    assertEquals(state.getAsJsonObject("devices").getAsJsonObject(device.getUdid()).get("migrationToken").getAsString(),
        device.getServers().get("https://localhost"));
    assertTrue(state.get("requests").toString().contains("/usr/v1/accounts/migrate/token"));
    Screens.idleUntil("a backup is asked for", () -> Shadows.shadowOf(backupManager).getDataChangedCount() > backups);
  }
}
