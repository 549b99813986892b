package device.migration;

import android.content.Context;

import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException;
import com.alrenix.sdk.public_api.exception.FTMigrationFailedException;
import com.google.gson.Gson;

import accounts.Account2;
import accounts.AccountRepository;
import accounts.AesAccountMapper;
import accounts.KeystoreAccountMapper;
import app.auth2.EncryptedPrefsStore;
import app.client.MigrationHelper;
import keystore.KeyStoreHelper;
import encoding.Base64Helper;
import config.LockConfigurationType;

import intrinsics.Checks;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rewrites the stored accounts from the AES mapping to the keystore mapping. Then copies the
 * legacy migration device into encrypted preferences.
 */
public final class LockMigrator {
    public final Context context;
    public final KeyStoreHelper keystore;
    public final EncryptedPrefsStore storageHelper;
    public final AccountRepository lockStore;
    public final Gson gson;
    public final Base64Helper tracker;

    public LockMigrator(final Context context, final KeyStoreHelper keystore,
                        final EncryptedPrefsStore storageHelper,
                        final AccountRepository lockStore,
                        final Gson gson,
                        final Base64Helper tracker) {
        Checks.requireParameter(context, "context");
        this.context = context;
        this.keystore = keystore;
        this.storageHelper = storageHelper;
        this.lockStore = lockStore;
        this.gson = gson;
        this.tracker = tracker;
    }

    /**
     * Migrates the stored accounts and the stored migration device data to SDK unlock.
     *
     * @param lockConfigurationType LockConfigurationType.NONE
     * @throws FTMigrationFailedException if the migration failed
     */
    public final void migrate(final LockConfigurationType lockConfigurationType) throws FTMigrationFailedException {
        Checks.requireParameter(lockConfigurationType, "lockConfigurationType");
        final String ERROR_MESSAGE = "Unable to migrate to LockConfigurationType other than NONE";
        // Only NONE is accepted. Any other type fails before any account or device data is
        // touched.
        if (lockConfigurationType != LockConfigurationType.NONE) {
            throw new FTMigrationFailedException(ERROR_MESSAGE,
                    new FTLockInvalidConfigurationException(ERROR_MESSAGE));
        }
        try {
            final AesAccountMapper aesAccountMapper = new AesAccountMapper();
            final KeystoreAccountMapper keyStoreAccountMapper = new KeystoreAccountMapper(keystore, tracker);
            // The cast requires getAll to return an ArrayList. Otherwise the ClassCastException is
            // wrapped below as a migration failure.
            ArrayList<Account2> items = (ArrayList<Account2>) lockStore.getAll(aesAccountMapper);

            // Accounts are rewritten one by one with no rollback. A failure partway leaves the
            // earlier accounts already in keystore form.
            for (Account2 item : items) {
                lockStore.update2(item, keyStoreAccountMapper);
            }

            final Context context1 = this.context;
            Checks.requireParameter(context1, "context");
            PreferencesMigrationSource migrationSource;
            migrationSource = new PreferencesMigrationSource(this.context, storageHelper, gson);

            MigrationDevice storedDevice = null;
            // Missing or unreadable legacy data just means there is nothing to copy. The account
            // migration still stands.
            try {
                storedDevice = MigrationHelper.loadMigrationData(context1);
            } catch (final Exception e) {
                // no stored device available
            }
            final MigrationDevice device = storedDevice;
            if (device != null) {
                // Each server is saved separately. Because saveDevice merges through buildDevice,
                // the entries accumulate in the preferences copy, and each save requests a backup.
                for (Map.Entry<String, String> server : device.getServers().entrySet()) {
                    String baseUrl = server.getKey();
                    String migrationToken = server.getValue();
                    migrationSource.saveDevice(device.getUdid(), migrationToken, baseUrl);
                }
            }

            return;
        } catch (final Exception exception) {
            throw new FTMigrationFailedException("Migration to SDK unlock failed. Please reset the SDK.", exception);
        }
    }
}
