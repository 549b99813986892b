/*
 * Persists one per-device MigrationConfig (account name, udid and a map from server key to token)
 * as Gson JSON. The JSON is AES-encrypted with SecureStorage.aesSecretKey and an IV taken from the
 * first 16 bytes of the udid, which is stored unencrypted beside it. Loading reverses these steps,
 * and clearing removes both entries and flags a backup.
 */
package migration;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.core.SecureStorage;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import crypto.aes.AesUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

// this class defines how to store and retrieve migration data using shared preferences

public final class MigrationStore {
    public static final int DEFAULT_VALUE = 0;

    public static final class MigrationConfig {
        @SerializedName("name")
        private String accountName;
        @SerializedName("udid")
        private String deviceId;
        @SerializedName("servers")
        private Map<String, String> servers;

        /**
         * servers starts as an empty mutable map and accountName stays null until setAccountName
         * is called.
         */
        public MigrationConfig(String str) {
            this.deviceId = str;
            this.servers = new HashMap();
        }

        /**
         * This returns the live map rather than a copy, so callers such as MigrationCallback
         * change the config by putting into it.
         */
        public static Map getServers(MigrationConfig migrationConfig) {
            return migrationConfig.servers;
        }

        public static String getDeviceId(MigrationConfig migrationConfig) {
            return migrationConfig.deviceId;
        }

        public static void setAccountName(MigrationConfig migrationConfig, String str) {
            migrationConfig.accountName = str;
        }

        public final Map<String, String> getServerMap() {
            return this.servers;
        }
    }

    public static void clearMigrationData(Context context) {
        // Both keys are removed together, and dataChanged lets the next backup reflect the cleared
        // state.
        context.getSharedPreferences("accounts_migration_prefs", 0).edit().remove("migration_udid").remove("migration_config").apply();
        new BackupManager(context).dataChanged();
    }

    public static MigrationConfig loadMigrationConfig(Context context) throws Exception {
        SharedPreferences sharedPreferences = context.getSharedPreferences("accounts_migration_prefs", 0);
        String storedUdid = sharedPreferences.getString("migration_udid", "");
        String storedConfig = sharedPreferences.getString("migration_config", "");
        // Decryption runs only when a config is stored; otherwise the empty string goes to Gson,
        // whose fromJson returns null for empty input, so the caller sees no config.
        if (!TextUtils.isEmpty(storedConfig)) {
            byte[] copyOfRange = Arrays.copyOfRange(storedUdid.getBytes(), 0, 16);
            storedConfig = AesUtils.decrypt(storedConfig, SecureStorage.aesSecretKey, copyOfRange);
        }
        return new Gson().fromJson(storedConfig, MigrationConfig.class);
    }
}
