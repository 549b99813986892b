/*
 * Persists SDK settings and secrets across SharedPreferences: plain flags and the recorded lock
 * configuration go through putValue into sdkPrefs, while secrets are encrypted by the keystore and
 * stored as JSON in encryptedPrefs through writeEncrypted, then read back with readEncrypted.
 * validateConfiguration records the first configuration it sees and rejects later ones that
 * differ, and getSelectedConfig reads that record back. hasDeviceCredentials, hasSdkPin and
 * areEncryptedKeysPresent build on readEncrypted, so they decrypt entries and need the
 * biometric-access keystore key to be usable.
 */
package app.auth2;

import android.content.SharedPreferences;

import com.alrenix.sdk.public_api.exception.FTCorruptedStateException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import accounts.AccountRepository;
import app.crypto.EncryptedPayload;
import app.crypto.EncryptionOutput;
import encoding.Base64Helper;
import keystore.KeyAccess;
import keystore.KeyStoreHelper;
import keystore.KeystoreManager;
import kotlin.collections.CollectionsKt;
import config.LockConfigurationType;
import config.SdkConfiguration;

public final class EncryptedPrefsStore {


    /**
     * Keys of the encrypted device credentials, read by areEncryptedKeysPresent;
     * hasDeviceCredentials reads the same two names.
     */
    public static final List<String> deviceKeys = Arrays.asList(new String[]{"PREF_ENCRYPTED_DEVICE_TOKEN", "PREF_ENCRYPTED_DEVICE_UUID"});
    public static final List<String> migrationKeys = Arrays.asList(new String[]{"PREF_ENCRYPTED_MIGRATION_TOKEN", "PREF_ENCRYPTED_FCM_TOKEN", "PREF_ENCRYPTED_MIGRATION_DEVICE", "encrypted_prefs_sdk_pin_encrypted"});
    /**
     * The six keys combined, device keys first, then migration keys; the last migration key is the
     * one SdkPinStore stores the encrypted PIN under.
     */
    public static final ArrayList allKeys = (ArrayList) CollectionsKt.plus(deviceKeys, migrationKeys);

    /**
     * Holds the plain flags and the recorded configuration written by putValue.
     */
    public final android.content.SharedPreferences sdkPrefs;
    /**
     * Holds JSON-encoded ciphertext under names such as those in allKeys; SdkPinStore also edits
     * it directly to remove the PIN entry.
     */
    public final android.content.SharedPreferences encryptedPrefs;
    public final android.content.SharedPreferences metaPrefs;

    /**
     * Cast to KeystoreManager wherever encryption or decryption is needed, so the instance passed
     * in must be one or those calls throw ClassCastException.
     */
    public final KeyStoreHelper keystore;
    public final Gson gson;
    public final AccountRepository deviceInfoProvider;
    public final Base64Helper base64Helper;

    public EncryptedPrefsStore(SharedPreferences sdkPrefs, SharedPreferences encryptedPrefs, SharedPreferences metaPrefs, KeyStoreHelper keystore, Gson gson, AccountRepository deviceInfoProvider, Base64Helper base64Helper) {
        this.sdkPrefs = sdkPrefs;
        this.encryptedPrefs = encryptedPrefs;
        this.metaPrefs = metaPrefs;
        this.keystore = keystore;
        this.gson = gson;
        this.deviceInfoProvider = deviceInfoProvider;
        this.base64Helper = base64Helper;
    }

    /**
     * Picks the editor method from the runtime type: String, Boolean, Integer and Long are stored
     * natively, anything else (an enum or a Float, say) is stored as its Gson JSON string, so a
     * null value becomes the string "null". apply() updates the in-memory map at once and writes
     * to disk asynchronously.
     */
    public final <T> void putValue(String key, T newValue) {
        var editor = sdkPrefs.edit();
        if (newValue instanceof String)
            editor.putString(key, (String) newValue);
        else if (newValue instanceof Boolean)
            editor.putBoolean(key, (Boolean) newValue);
        else if (newValue instanceof Integer)
            editor.putInt(key, (Integer) newValue);
        else if (newValue instanceof Long)
            editor.putLong(key, (Long) newValue);
        else
            editor.putString(key, gson.toJson(newValue));

        editor.apply();
    }

    public final void validateConfiguration(SdkConfiguration sdkConfiguration) throws FTLockInvalidConfigurationException {
        var selected = getSelectedConfig();
        Integer configDuration = sdkPrefs.getInt("PREF_FLAG_SELECTED_SDK_UNLOCK_DURATION", -1);
        // -1 is the sentinel for never stored, so a stored duration of -1 reads as absent.
        configDuration = configDuration == -1 ? null : configDuration;

        // First run: nothing recorded yet, so the given configuration is recorded and no checks
        // run. If only the duration is recorded, the else branch compares the lock type against a
        // null selection.
        if (!(selected != null || configDuration != null)) {
            putValue("PREF_FLAG_SELECTED_SDK_CONFIG", sdkConfiguration.lockType.name());
            putValue("PREF_FLAG_SELECTED_SDK_UNLOCK_DURATION", sdkConfiguration.unlockDuration);
            putValue("PREF_FLAG_SELECTED_SDK_KEY_INVALIDATION", sdkConfiguration.invalidatedByBiometricChange);
            putValue("PREF_FLAG_SELECTED_SDK_REQUIRE_DEVICE_UNLOCK", sdkConfiguration.unlockedDeviceRequired);
            putValue("PREF_FLAG_SELECTED_SDK_SKIP_STRONGBOX", sdkConfiguration.skipHardwareSecurity);
        } else {
            // Checks run in a fixed order and the first mismatch throws: lock type, then for any
            // type other than NONE the duration must equal the recorded one and be at least 2,
            // then the three booleans. Example: recorded duration 30 and a new configuration with
            // 60 throws the updated-duration error even when everything else matches.
            if (this.getSelectedConfig() != sdkConfiguration.lockType) {
                throw new FTLockInvalidConfigurationException("Different SDKConfiguration detected, " + this.getSelectedConfig() + " (selected) but " + sdkConfiguration.lockType + " (stored).");
            } else {
                configDuration = sdkPrefs.getInt("PREF_FLAG_SELECTED_SDK_UNLOCK_DURATION", -1);
                configDuration = configDuration == -1 ? null : configDuration;
                if (getSelectedConfig() != LockConfigurationType.NONE && (configDuration == null || configDuration.intValue() != sdkConfiguration.unlockDuration)) {
                    throw new FTLockInvalidConfigurationException("SDKConfiguration with updated duration detected, " + configDuration + " (selected) but " + sdkConfiguration.unlockDuration + " (stored).");
                } else if (getSelectedConfig() != LockConfigurationType.NONE && sdkConfiguration.unlockDuration < 2) {
                    throw new FTLockInvalidConfigurationException("SDKConfiguration unlock duration " + sdkConfiguration.unlockDuration + " is invalid. Provide a duration value bigger than 2.");
                } else if (sdkConfiguration.invalidatedByBiometricChange != sdkPrefs.getBoolean("PREF_FLAG_SELECTED_SDK_KEY_INVALIDATION", true)) {
                    throw new FTLockInvalidConfigurationException("Different SDKConfiguration detected for invalidatedByBiometricChange, " + sdkConfiguration.invalidatedByBiometricChange + " (selected) but " + sdkPrefs.getBoolean("PREF_FLAG_SELECTED_SDK_KEY_INVALIDATION", true) + " (stored).");
                } else if (sdkConfiguration.unlockedDeviceRequired != sdkPrefs.getBoolean("PREF_FLAG_SELECTED_SDK_REQUIRE_DEVICE_UNLOCK", false)) {
                    throw new FTLockInvalidConfigurationException("Different SDKConfiguration detected for unlockedDeviceRequired, " + sdkConfiguration.unlockedDeviceRequired + " (selected) but " + sdkPrefs.getBoolean("PREF_FLAG_SELECTED_SDK_REQUIRE_DEVICE_UNLOCK", false) + " (stored).");
                } else if (sdkConfiguration.skipHardwareSecurity != sdkPrefs.getBoolean("PREF_FLAG_SELECTED_SDK_SKIP_STRONGBOX", false)) {
                    throw new FTLockInvalidConfigurationException("Different SDKConfiguration detected for skipHardwareSecurity, " + sdkConfiguration.skipHardwareSecurity + " (selected) but " + sdkPrefs.getBoolean("PREF_FLAG_SELECTED_SDK_SKIP_STRONGBOX", false) + " (stored).");

                }

            }

        }

    }

    /**
     * Encrypts through biometric access and stores the EncryptionOutput as JSON under the key,
     * replacing any earlier entry.
     */
    public final void writeEncrypted(String key, String value) throws FTKeyNotFoundException, FTKeystoreOperationException {
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.putString(key, gson.toJson(((KeystoreManager) keystore).encryptPin(value.toCharArray(), KeyAccess.BiometricAccess.INSTANCE), EncryptionOutput.class));
        editor.apply();
    }

    /**
     * Reverses writeEncrypted: parses the JSON, Base64-decodes ciphertext, IV and tag, and
     * decrypts them through the same biometric access; keystore failures propagate as the declared
     * checked exceptions.
     */
    public final String readEncrypted(String key) throws FTKeyNotFoundException, FTKeystoreOperationException {
        var encryptedPref = encryptedPrefs.getString(key, null);
        // An absent entry returns null before the keystore is touched, which the presence checks
        // below use to tell missing from present.
        if (encryptedPref == null) {
            return null;
        }
        EncryptionOutput output = gson.fromJson(encryptedPref, EncryptionOutput.class);
        EncryptedPayload payload = new EncryptedPayload(base64Helper.decode(output.getCiphertext()),
                base64Helper.decode(output.getIv()), base64Helper.decode(output.getTag()));
        return new String(((KeystoreManager) keystore).decryptPin(payload, KeyAccess.BiometricAccess.INSTANCE));
    }

    public final boolean hasDeviceCredentials() {
        try {
            // Reads the UUID first, and && skips the token read when the UUID is missing. Checked
            // keystore exceptions pass through sneakyThrow unchanged, so callers can receive them
            // without a throws clause.
            return readEncrypted("PREF_ENCRYPTED_DEVICE_UUID") != null && readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN") != null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A PIN was registered with the first enrolment: under the SDK PIN configuration that
     * enrolment must carry one (EnrollmentFlow), and it leaves the device credentials behind.
     * Credentials of an older install migrated to SDK unlock came without a PIN.
     */
    public final boolean hasSdkPin() {
        // All three conditions must hold; the lock type check comes first, so no decryption
        // happens under any other lock type.
        return getSelectedConfig() == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && hasDeviceCredentials()
                && !sdkPrefs.getBoolean("PREF_SDK_MIGRATED_TO_SDK_UNLOCK", false);
    }

    public final boolean areEncryptedKeysPresent() throws FTCorruptedStateException {
        try {
            List<Boolean> successfulDecryptions = new ArrayList<>(deviceKeys.size());
            for (var key : deviceKeys) {
                var decrypted = readEncrypted(key);

                successfulDecryptions.add(decrypted != null);
            }
            // True only when every device key decrypts to a non-null value; an empty key list
            // would count as present.
            return !successfulDecryptions.isEmpty() ? !successfulDecryptions.contains(false) : true;
        } catch (Throwable e) {
            // Every failure from reading, including the keystore's checked exceptions, becomes one
            // corrupted-storage error with the cause attached.
            throw new FTCorruptedStateException("Failed to decrypt storage", e);
        }
    }

    public final LockConfigurationType getSelectedConfig() {
        var config = sdkPrefs.getString("PREF_FLAG_SELECTED_SDK_CONFIG", null);
        // No stored value gives null; valueOf throws IllegalArgumentException if the stored name
        // matches no LockConfigurationType constant.
        return config != null ? LockConfigurationType.valueOf(config) : null;
    }

    public final void setPublicKeyUploaded(boolean uploaded) {
        putValue("PREF_PUBLIC_KEY_UPLOADED", uploaded);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...), since the
        // method never returns.
        throw (T) thrown;
    }

}
