/*
 * Checks that the backup agent round-trips the stored migration device. After a screen lock, a
 * home start and an enrolment, the device read through PreferencesMigrationSource must exist.
 * onBackup must then write exactly one entity. The stored device is deleted from the encrypted
 * preferences, and that entity is fed to onRestore. After the restore, the device read back must
 * equal the original.
 */
package com.alrenix.mobileapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;
import app.di.SdkInitializer;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import device.migration.MigrationDevice;
import device.migration.PreferencesMigrationSource;
import java.io.File;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import start.BackendTest;
import start.Screens;

/**
 * Job J18: Android's backup manager backs the app up through its registered agent, and a restore
 * through the same agent brings the migration device back.
 */
public class BackupAgentTest extends BackendTest {

  @Test
  public void j18_backupWrittenAndRestoredBringsTheMigrationDeviceBack() throws Throwable {
    Screens.phoneWithScreenLock();
    Robolectric.buildActivity(HomeActivity.class).setup();
    Screens.enroll(backend, "user-1", "Ann");
    PreferencesMigrationSource stored = new PreferencesMigrationSource(RuntimeEnvironment.getApplication(),
        SdkInitializer.getStorageHelper(), SdkInitializer.getGson());
    MigrationDevice device = stored.getStoredDevice();
    assertNotNull("enrolment keeps the migration device", device);

    BackupAgent agent = BackupAgentController.of(new BackupAgent()).create().get();
    BackupDataOutput data = BackupDataOutputFactory.newInstance();
    agent.onBackup(state("old"), data, state("new"));
    List<BackupDataEntity> entities = Shadows.shadowOf(data).getEntities();
    assertEquals(1, entities.size());

    // the app's data is gone (a new phone), then Android restores the backup
    SdkInitializer.getStorageHelper().encryptedPrefs.edit().remove("PREF_ENCRYPTED_MIGRATION_DEVICE").commit();
    assertNull(stored.getStoredDevice());
    agent.onRestore(BackupDataInputBuilder.newBuilder().addEntity(entities.get(0)).build(), 1, state("restored"));
    assertEquals(device, stored.getStoredDevice());
  }

  /**
   * Opens a read-write state file in the app's files directory and creates it if absent. For
   * example, "old" gives old.state. The old, new and restored states use separate names, so each
   * call gets its own file.
   */
  static ParcelFileDescriptor state(String name) throws Exception {
    File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".state");
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
  }
}
