/*
 * Holds process-wide session secrets and rebuilds them from the SDK preferences and the Android
 * keystore. restoreSession sets the AES key first, then the RSA key pair, then the device udid,
 * and finally decrypts the device token with the AES key and a udid-derived IV, so that order must
 * be kept. Key and token errors that are caught leave the matching field null.
 */
package app.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import crypto.AesCrypto;
import crypto.aes.AesUtils;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class SessionState {
    /**
     * volatile makes a value set by restoreSession visible to other threads without locking.
     */
    public static volatile KeyPair keyPair;
    public static volatile SecretKey aesKey;

    public static volatile String deviceUdid = "";
    public static volatile String deviceToken = "";

    public static boolean needsMigration = false;

    /** Set by SdkManager once restoreSession has run in this process. */
    public static boolean initialized = false;

    public static void restoreSession(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.alrenix.futuraekit_preferences",
                Context.MODE_PRIVATE
        );

        // An absent or empty aes_key entry falls through to the keystore path.
        String aesBase64 = prefs.getString("aes_key", null);
        byte[] aesBytes = aesBase64 == null ? null : Base64.decode(aesBase64.getBytes(), Base64.NO_WRAP);

        SecretKeySpec secretKey = null;
        if (aesBytes != null && aesBytes.length != 0) {
            secretKey = new SecretKeySpec(aesBytes, 0, aesBytes.length, "AES");
        }

        if (secretKey != null) {
            // Use the AES key saved in the preferences.
            aesKey = secretKey;
        } else {
            // Load the AES key from the keystore, or generate one if it is missing.
            SecretKey key = null;

            KeyStore keyStore;
            try {
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (Exception e) {
                keyStore = null;
            }

            // If the keystore cannot be opened, key stays null, and so does aesKey.
            if (keyStore != null) {
                try {
                    if (keyStore.containsAlias("com.alrenix.sdk.AES_APPLICATION")) {
                        KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry)
                                keyStore.getEntry("com.alrenix.sdk.AES_APPLICATION", null);
                        key = entry.getSecretKey();
                    } else {
                        // With no stored alias, a new key from AesCrypto.generateKey is used.
                        key = AesCrypto.generateKey();
                    }
                } catch (GeneralSecurityException e) {
                    // The key stays null when it cannot be read or generated.
                }
            }

            aesKey = key;
        }

        keyPair = MigrationHelper.KeyPairStore.loadKeyPairFromPrefs(context);

        // The keystore is tried only when the preferences give no pair. If it throws, the
        // preferences are read once more, so keyPair can still end up null.
        if (keyPair == null) {
            // Fall back to the Android keystore.
            try {
                keyPair = MigrationHelper.KeyPairStore.loadKeyPairFromKeyStore();
            } catch (Exception e) {
                keyPair = MigrationHelper.KeyPairStore.loadKeyPairFromPrefs(context);
            }
        }

        // deviceUdid is null, not empty, when the entry is missing.
        deviceUdid = context.getSharedPreferences(
                "com.alrenix.futuraekit_preferences",
                Context.MODE_PRIVATE
        ).getString("device_udid", null);

        String encrypted = context.getSharedPreferences(
                "com.alrenix.futuraekit_preferences",
                Context.MODE_PRIVATE
        ).getString("encrypted_device_token", null);

        String pinToken = null;
        if (!TextUtils.isEmpty(encrypted)) {
            try {
                String uid = deviceUdid;
                // The IV is built as in MigrationHelper, from the first 16 bytes of the udid. A
                // null udid or a failed decrypt is caught and leaves the token null.
                byte[] iv = Arrays.copyOfRange(uid.getBytes(), 0, 16);
                pinToken = AesUtils.decrypt(encrypted, aesKey, iv);
            } catch (Exception e) { /* fall-through */ }
        }

        // Overwrites any earlier token, even with null.
        deviceToken = pinToken;
    }
}
