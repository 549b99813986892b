/*
 * Saves the SDK's stored migration device into Android backup and writes it back on restore. The
 * agent's two callbacks hand off to one shared static helper and drop any IOException it raises.
 * Backup makes sure the SDK is initialized, serializes the device to JSON and stores it as one
 * length-prefixed UTF entity under a fixed key. Restore scans every entity for that key, decodes
 * the string and, only when one is found, initializes the SDK and stores it encrypted in
 * preferences.
 */
package app.client;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import app.di.SdkInitializer;

import device.migration.PreferencesMigrationSource;
import device.migration.MigrationDevice;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AccountsBackupAgent extends BackupAgent {

    /**
     * Called by the backup framework; an IOException from the helper is swallowed here, so the
     * backup pass itself does not fail.
     */
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) {
        Intrinsics.checkNotNullParameter(oldState, "oldState");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(newState, "newState");
        try {
            helper.backupAccounts(this, data);
        } catch (IOException ignored) {}
    }

    /**
     * appVersionCode is not consulted, so data from any app version is restored the same way;
     * IOException is swallowed as in onBackup.
     */
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(newState, "newState");
        try {
            helper.restoreAccounts(this, data);
        } catch (IOException ignored) {}
    }

    /**
     * The helper holds no fields, so sharing one instance across agents carries no state between
     * calls.
     */
    public static final AccountsBackupAgent.AccountsBackupHelper helper = new AccountsBackupAgent.AccountsBackupHelper();

    public static final String TAG = AccountsBackupAgent.class.getSimpleName();

    public static final class AccountsBackupHelper {

        public void backupAccounts(Context context, BackupDataOutput data) throws IOException {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            try {
                // The storage helper and Gson used below come from SdkInitializer, so it is
                // initialized first if needed, from the application context rather than the agent.
                if (!SdkInitializer.initialized) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                    SdkInitializer.initialize(applicationContext);
                }

                PreferencesMigrationSource migrationSource = new PreferencesMigrationSource(context, SdkInitializer.getStorageHelper(), SdkInitializer.getGson());

                MigrationDevice migrationDevice = migrationSource.getStoredDevice();
                // No stored device means no entity is written, so a later restore finds no key and
                // changes nothing.
                if (migrationDevice == null) {
                    return;
                }

                // A new default Gson is used here rather than the SDK's instance; restore never
                // parses this JSON, it only stores the string back.
                String backupDeviceJson = new Gson().toJson(migrationDevice);
                Intrinsics.checkNotNullExpressionValue(backupDeviceJson, "Gson().toJson(this)");

                ByteArrayOutputStream bufStream = new ByteArrayOutputStream();
                DataOutputStream outStream = new DataOutputStream(bufStream);
                // writeUTF writes a two-byte length before the encoded text and throws IOException
                // past 65535 encoded bytes; for example, a 10-character ASCII JSON gives a 12-byte
                // buffer.
                outStream.writeUTF(backupDeviceJson);
                byte[] buffer = bufStream.toByteArray();
                Intrinsics.checkNotNullExpressionValue(buffer, "bufStream.toByteArray()");

                int len = buffer.length;
                // The size in the header must match the byte count written next.
                data.writeEntityHeader("com.alrenix.sdk.prefs_accounts_migration_backup_key", len);
                data.writeEntityData(buffer, len);
            } catch (IOException e) {
                throw e;
            }
        }

        public void restoreAccounts(Context context, BackupDataInput data) throws IOException {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(data, "data");
            String backupDeviceJson = null;
            // Each entity is visited; unmatched ones must be skipped to move the stream on, and if
            // the key appears more than once the last value wins.
            while (data.readNextHeader()) {
                String key = data.getKey();
                if (!Intrinsics.areEqual(key, "com.alrenix.sdk.prefs_accounts_migration_backup_key")) {
                    data.skipEntityData();
                } else {
                    // The whole entity is read into memory, then readUTF reads back the two-byte
                    // length written by backup and decodes that many bytes; a malformed entity
                    // throws IOException to onRestore before the SDK is touched.
                    int i = data.getDataSize();
                    byte[] buffer = new byte[i];
                    data.readEntityData(buffer, 0, i);

                    ByteArrayInputStream bufStream = new ByteArrayInputStream(buffer);
                    DataInputStream inStream = new DataInputStream(bufStream);
                    backupDeviceJson = inStream.readUTF();
                    Intrinsics.checkNotNullExpressionValue(backupDeviceJson, "dataInputStream.readUTF()");
                }
            }
            // Without the backup key, the SDK is never initialized and nothing is written.
            if (backupDeviceJson == null) {
                return;
            }
            try {
                if (!SdkInitializer.initialized) {
                    Context applicationContext = context.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
                    SdkInitializer.initialize(applicationContext);
                }

                PreferencesMigrationSource migrationSource = new PreferencesMigrationSource(context, SdkInitializer.getStorageHelper(), SdkInitializer.getGson());

                // A blank string is not stored, so any existing encrypted device value stays as it
                // is.
                if (!kotlin.text.StringsKt.isBlank(backupDeviceJson)) {
                    migrationSource.storageHelper.writeEncrypted("PREF_ENCRYPTED_MIGRATION_DEVICE", backupDeviceJson);
                }
            } catch (IOException e) {
                // IOException goes on to onRestore, which drops it; any other failure during
                // initialization or storage ends here, so restore throws nothing else.
                throw e;
            } catch (Exception e) {
                // Other restore failures are ignored
            }
        }
    }
}
