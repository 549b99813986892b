/*
 * MigrationSource that keeps the migration device as Gson JSON under one key in
 * EncryptedPrefsStore. After each save it notifies Android backup.
 */
package device.migration;

import android.app.backup.BackupManager;
import android.content.Context;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.google.gson.Gson;

import app.auth2.EncryptedPrefsStore;

import runtime.Checks;

public final class PreferencesMigrationSource extends MigrationSource {

    public final EncryptedPrefsStore storageHelper;
    public final Gson gson;
    public final Context context;

    public PreferencesMigrationSource(Context context, EncryptedPrefsStore storageHelper, Gson gson) {
        Checks.requireParameter(context, "context");
        Checks.requireParameter(storageHelper, "storageHelper");
        Checks.requireParameter(gson, "gson");
        this.context = context;
        this.storageHelper = storageHelper;
        this.gson = gson;
    }

    @Override
    public final MigrationDevice getStoredDevice() {
        try {
            // A missing entry and any exception from reading or parsing all end as null, so
            // callers cannot tell these cases apart.
            String deviceJson = storageHelper.readEncrypted("PREF_ENCRYPTED_MIGRATION_DEVICE");

            if (deviceJson != null) {
                return gson.fromJson(deviceJson, MigrationDevice.class);
            }
        } catch (final Exception e) {
            // no stored device available
        }

        return null;
    }

    @Override
    public final void saveDevice(final String uuid, final String migrationToken, final String baseURL) throws FTKeyNotFoundException, FTKeystoreOperationException {
        Checks.requireParameter(uuid, "uuid");
        Checks.requireParameter(migrationToken, "migrationToken");
        Checks.requireParameter(baseURL, "baseURL");

        // buildDevice calls getStoredDevice, so the new server is added to whatever this store
        // already holds.
        final MigrationDevice updatedDevice = buildDevice(uuid, migrationToken, baseURL);

        final String deviceJson = gson.toJson(updatedDevice);
        // A null JSON result fails this check before anything is written.
        Checks.requireValue(deviceJson, "gson.toJson(updatedDevice)");
        storageHelper.writeEncrypted("PREF_ENCRYPTED_MIGRATION_DEVICE", deviceJson);
        final Context context1 = this.context;
        final BackupManager backupManager = new BackupManager(context1);
        // The backup notice comes after the write, so the change is already stored when the backup
        // is requested.
        backupManager.dataChanged();
    }

}
