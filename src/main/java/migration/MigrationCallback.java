/*
 * Handles a migration-token response by merging the token into the persisted migration config
 * under the server key held in secondary. primary must be a Context and secondary a String. The
 * config is reloaded through MigrationStore, re-encrypted and written back under the same
 * preference names and IV rule that MigrationStore.loadMigrationConfig reads. Backup and
 * Crashlytics are notified afterwards.
 */
package migration;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;

import app.core.SecureStorage;

import errorreporting.Logger2;

import com.alrenix.mobileapp.model.AccountsMigrationResource;
import com.google.gson.Gson;

import crypto.aes.AesUtils;

import device.DeviceNameProvider;

import io.reactivex.functions.Consumer;

import java.util.Arrays;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/*
 * Stores the migration token the server returns for one backend (HomeActivity subscribes it with
 * mode 0). The shrinker had merged library callbacks into this class as further modes (a
 * datatransport Uploader critical section and two Firebase Remote Config fetch continuations);
 * those bodies read the libraries' private fields and are left to the libraries themselves.
 */

public final class MigrationCallback implements Consumer {
    public final int mode;
    public final Object primary;
    public final Object secondary;

    @Override
    public final void accept(Object response) throws Exception {
        Context context = (Context) this.primary;
        String serverKey = (String) this.secondary;
        AccountsMigrationResource.MigrationToken migrationToken = (AccountsMigrationResource.MigrationToken) response;
        String receivedToken = migrationToken.getMigrationToken();
        // An empty token leaves the stored config, the backup and Crashlytics untouched.
        if (!(receivedToken.length() == 0)) {
            Logger2.log.info("Response received for migration token");
            String udid = SecureStorage.deviceUdid;
            String serverToken = migrationToken.getMigrationToken();
            MigrationStore.MigrationConfig loadMigrationConfig = MigrationStore.loadMigrationConfig(context);
            // A missing config, or one saved for a different udid, is replaced by a fresh one,
            // which drops every token stored for the old device.
            if (loadMigrationConfig == null || !MigrationStore.MigrationConfig.getDeviceId(loadMigrationConfig).equals(udid)) {
                loadMigrationConfig = new MigrationStore.MigrationConfig(udid);
            }
            MigrationStore.MigrationConfig.setAccountName(loadMigrationConfig, new DeviceNameProvider(context).getDeviceName());
            // Writing through the live map updates the config in place, replaces any earlier token
            // for the same key and keeps the tokens for other servers.
            MigrationStore.MigrationConfig.getServers(loadMigrationConfig).put(serverKey, serverToken);
            SharedPreferences sharedPreferences = context.getSharedPreferences("accounts_migration_prefs", 0);
            // The IV is the first 16 bytes of the device id; copyOfRange pads with zero bytes when
            // the id is shorter, so a 10-byte id gets 6 zeros.
            byte[] copyOfRange = Arrays.copyOfRange(MigrationStore.MigrationConfig.getDeviceId(loadMigrationConfig).getBytes(), 0, 16);
            String encrypt = AesUtils.encrypt(new Gson().toJson(loadMigrationConfig), SecureStorage.aesSecretKey, copyOfRange);
            // The udid is stored unencrypted next to the ciphertext so the loader can rebuild the
            // same IV before decrypting.
            sharedPreferences.edit().putString("migration_udid", MigrationStore.MigrationConfig.getDeviceId(loadMigrationConfig)).putString("migration_config", encrypt).apply();
            // This asks the Android Backup Manager to schedule a backup that includes the updated
            // preferences.
            new BackupManager(context).dataChanged();
            // A non-fatal Throwable is recorded only as a success marker.
            FirebaseCrashlytics.getInstance().recordException(new Throwable("migrationTokenRetrievalSuccess"));
        }
    }

    public MigrationCallback(Object obj, Object obj2, int i) {
        this.mode = i;
        this.primary = obj;
        this.secondary = obj2;
    }
}
