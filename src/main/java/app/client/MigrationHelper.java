/*
 * Persists a MigrationDevice to the shared SDK preferences as Gson JSON encrypted with
 * SessionState.aesKey, using an IV taken from its udid, and reads it back the same way. The nested
 * KeyPairStore rebuilds the application RSA key pair either from two Base64 preference entries or
 * from an AndroidKeyStore alias. SessionState.restoreSession must have set aesKey before the
 * migration methods run, since both read that field directly.
 */
package app.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import crypto.aes.AesUtils;
import device.migration.MigrationDevice;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

// Stores and restores migration data, encrypted with the session AES key.
public final class MigrationHelper {

    public static void saveMigrationData(Context context, MigrationDevice device) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.alrenix.futuraekit_preferences",
                Context.MODE_PRIVATE
        );

        // The IV is the first 16 bytes of the udid in the platform default charset, and
        // copyOfRange pads a shorter udid with zero bytes. The udid is saved alongside the
        // ciphertext so the load side can rebuild the same IV.
        byte[] bytes = Arrays.copyOfRange(device.getUdid().getBytes(), 0, 16);
        String encrypted = AesUtils.encrypt(new Gson().toJson(device), SessionState.aesKey, bytes);

        // The udid and the ciphertext go into one edit so they stay paired; apply updates memory
        // at once and writes to disk in the background.
        prefs.edit()
                .putString("migration_udid", device.getUdid())
                .putString("migration_config", encrypted)
                .apply();
    }

    public static MigrationDevice loadMigrationData(Context context) throws Exception {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.alrenix.futuraekit_preferences",
                Context.MODE_PRIVATE
        );

        String udid = prefs.getString("migration_udid", "");
        String encrypted = prefs.getString("migration_config", "");
        String json = null;

        // With no stored ciphertext, json stays null, and Gson.fromJson returns null for a null
        // string, so the caller gets null.
        if (!TextUtils.isEmpty(encrypted)) {
            byte[] bytes = Arrays.copyOfRange(udid.getBytes(), 0, 16);
            json = AesUtils.decrypt(encrypted, SessionState.aesKey, bytes);
        }

        return new Gson().fromJson(json, MigrationDevice.class);
    }

    // Loads the application RSA key pair from the preferences or from the Android keystore.
    public static final class KeyPairStore {

        public static KeyPair loadKeyPairFromKeyStore() throws GeneralSecurityException {
            KeyPair keyPair = null;

            KeyStore keyStore;
            try {
                // A keystore that cannot be opened yields null, the same as a missing alias, but
                // errors from containsAlias and getEntry propagate to the caller.
                keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
            } catch (Exception e) {
                return null;
            }

            boolean exists = keyStore.containsAlias("com.alrenix.sdk.PK_APPLICATION");

            if (exists) {
                try {
                    // A null entry or certificate surfaces as a NullPointerException and becomes a
                    // KeyRecoveryException, which is a GeneralSecurityException callers can catch.
                    KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry)
                            keyStore.getEntry("com.alrenix.sdk.PK_APPLICATION", null);
                    Certificate cert = entry.getCertificate();
                    PublicKey publicKey = cert.getPublicKey();
                    PrivateKey privateKey = entry.getPrivateKey();

                    keyPair = new KeyPair(publicKey, privateKey);
                } catch (NullPointerException e) {
                    throw new KeyRecoveryException(e);
                }
            }

            return keyPair;
        }

        public static KeyPair loadKeyPairFromPrefs(Context context) {
            KeyPair keyPair = null;

            try {
                String uBase64 = context.getSharedPreferences(
                        "com.alrenix.futuraekit_preferences",
                        Context.MODE_PRIVATE
                ).getString("com.alrenix.sdk.PK_APPLICATION_U", null);

                String vBase64 = context.getSharedPreferences(
                        "com.alrenix.futuraekit_preferences",
                        Context.MODE_PRIVATE
                ).getString("com.alrenix.sdk.PK_APPLICATION_V", null);

                // Both halves are needed: u is parsed as an X.509 public key and v as a PKCS#8
                // private key. If either entry is missing or empty, the result is null.
                if (!TextUtils.isEmpty(uBase64) && !TextUtils.isEmpty(vBase64)) {
                    KeyFactory kf = KeyFactory.getInstance("RSA");

                    PublicKey publicKey = kf.generatePublic(
                            new X509EncodedKeySpec(Base64.decode(uBase64, Base64.DEFAULT))
                    );

                    PrivateKey privateKey = kf.generatePrivate(
                            new PKCS8EncodedKeySpec(Base64.decode(vBase64, Base64.DEFAULT))
                    );

                    keyPair = new KeyPair(publicKey, privateKey);
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

            return keyPair;
        }

        public static final class KeyRecoveryException extends GeneralSecurityException {

            public KeyRecoveryException(Throwable e) {
                super("Key 'com.alrenix.sdk.PK_APPLICATION' could not be " +
                        "recovered from the keystore", e);
            }
        }
    }
}
