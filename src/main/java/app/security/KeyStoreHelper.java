/*
 * Manages application keys in the Android keystore and publishes the RSA public key to each
 * account's backend. getKeyStore opens the keystore afresh for each operation. SecretKeyHelper
 * creates and deletes AES entries. KeyPairHelper finds, creates or deletes the RSA application
 * pair and records each outcome in KeyHistoryLog. publishPublicKey reads the pair from
 * SecureStorage.rsaKeyPair rather than from the keystore, so that field must be set before a key
 * can be sent.
 */
package app.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import accountdb.AccountDatabase;
import api.ApiServiceProvider;
import app.core.SecureStorage;
import com.alrenix.mobileapp.model.Account;
import errorreporting.Logger2;
import io.reactivex.schedulers.Schedulers;

import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class KeyStoreHelper {

    public static KeyStore getKeyStore() {
        try {
            // A null load parameter is how the Android keystore is opened, since it has no file or
            // password. Any failure is logged and rethrown unchecked, so callers never receive
            // null.
            KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            return mKeyStore;
        } catch (Exception e) {
            Logger2.INSTANCE.error("Unable to initialize keystore: " + "AndroidKeyStore", new Object[0]);
            throw new RuntimeException(e);
        }
    }

    public static final class SecretKeyHelper {

        /**
         * Creates a 256-bit AES key under the application alias for encrypt and decrypt in CBC
         * mode with PKCS7 padding. Randomized encryption is not required, so callers may supply
         * their own IV.
         */
        public static SecretKey createAesKey() throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");

            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("com.efgbank.digitalkey.AES_APPLICATION",
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setRandomizedEncryptionRequired(false)
                    .build();

            keyGenerator.init(keySpec);
            // The key material stays inside the keystore; the returned SecretKey refers to the
            // stored entry.
            return keyGenerator.generateKey();
        }

        public static void deleteAesKeys() {
            KeyStore keyStore = KeyStoreHelper.getKeyStore();

            // Each delete sits in its own try, so a failure on the first alias still lets the
            // second be deleted. Failures are only printed.
            try {
                keyStore.deleteEntry("com.efgbank.digitalkey.AES_APPLICATION");
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
            try {
                keyStore.deleteEntry("com.efgbank.digitalkey.AES_PK");
            } catch (KeyStoreException e) {
                e.printStackTrace();
            }
        }

    }

    public static final int DEFAULT_FLAG = 0;

    public static final class KeyPairHelper {

        /**
         * Returns the existing pair under the application alias, or creates one when create is
         * true. It returns null when the alias is missing and create is false, or when a keystore
         * or runtime error is caught. Failures from getKeyStore happen before the try and
         * propagate.
         */
        public static KeyPair getAppKeyPair(Context context, boolean create) {
            KeyStore keyStore = KeyStoreHelper.getKeyStore();
            KeyPair keyPair = null;
            try {
                if (keyStore.containsAlias("com.efgbank.digitalkey.PK_APPLICATION")) {
                    Logger2.INSTANCE.debug("Found existing private/public key pair", new Object[0]);
                    // The entry is read with no protection parameter, and the public key comes
                    // from its certificate. An entry of another type fails the cast and ends in
                    // the null return below.
                    KeyStore.PrivateKeyEntry entry = (KeyStore.PrivateKeyEntry) keyStore.getEntry("com.efgbank.digitalkey.PK_APPLICATION", null);
                    KeyHistoryLog.INSTANCE.logRsaEvent("accessed from keystore", context);
                    keyPair = new KeyPair(entry.getCertificate().getPublicKey(), entry.getPrivateKey());
                } else if(create) {
                    KeyPair createdPair;
                    try {
                        createdPair = createAppKeyPair(context);
                        Logger2.INSTANCE.debug("Generated new private/public key pair", new Object[0]);
                    } catch (GeneralSecurityException e) {
                        KeyHistoryLog.INSTANCE.logRsaEvent("Creation for keystore pair failed", context);
                        Logger2.INSTANCE.exception(e, "Error while creating keystore-based key pair", new Object[0]);
                        // A creation failure returns null at once, so the success log and history
                        // event below are skipped.
                        return null;
                    }
                    KeyHistoryLog.INSTANCE.logRsaEvent("created keyPair with keystore", context);
                    keyPair = createdPair;
                } else
                    KeyHistoryLog.INSTANCE.logRsaEvent("getKeyPair null, don't create", context);
            } catch (GeneralSecurityException | RuntimeException e) {
                KeyHistoryLog.INSTANCE.logRsaEvent("getKeyPair return null", context);
                Logger2.INSTANCE.exception(e, "Error while getting keystore-based key pair", new Object[0]);
                return null;
            }
            return keyPair;
        }

        /**
         * Builds a 2048-bit RSA pair with public exponent F4 under the application alias. The key
         * may encrypt, decrypt and sign with PKCS1 padding, ECB and SHA-256. Generating through
         * the keystore provider stores the pair as a side effect.
         */
        public static KeyPair createAppKeyPair(Context context) throws GeneralSecurityException {

            Calendar start = Calendar.getInstance(); // now
            Calendar end = Calendar.getInstance();
            end.add(1, 15);

            final KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder("com.efgbank.digitalkey.PK_APPLICATION",
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                    .build();
            Locale current = Locale.getDefault(); //save currentLocale
            // Right-to-left locales are switched to English while the key pair is generated
            if (current != null && TextUtils.getLayoutDirectionFromLocale(current) == View.LAYOUT_DIRECTION_RTL) {
                // Locale.setDefault changes the default for the whole process, so other threads
                // see English until the finally block restores the saved locale. That restore also
                // runs when generation throws.
                LocaleHelper.setAppLocale(Locale.ENGLISH, context);
                try {
                    return generateRsaKeyPair(keySpec);
                } finally {
                    LocaleHelper.setAppLocale(current, context); //restore
                }
            }
            // Non-RTL and null default locales generate under the current locale with no switch.
            return generateRsaKeyPair(keySpec);
        }

        /**
         * A null spec falls back to a plain 2048-bit RSA spec with exponent F4; otherwise the
         * given spec is used as is.
         */
        public static KeyPair generateRsaKeyPair(AlgorithmParameterSpec algorithmSpec) throws GeneralSecurityException {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
            if (algorithmSpec == null) {
                generator.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
            } else {
                generator.initialize(algorithmSpec);
            }
            return generator.generateKeyPair();
        }

        public static void deleteAppKeyPair() {
            KeyStore keyStore = KeyStoreHelper.getKeyStore();

            try {
                // The event is logged before the delete, so it is recorded even when deletion
                // fails. Deletion failures go to Logger2.report.
                KeyHistoryLog.INSTANCE.addRsaEvent("deleting Application KeyPair");
                keyStore.deleteEntry("com.efgbank.digitalkey.PK_APPLICATION");
            } catch (KeyStoreException e) {
                Logger2.report(e);
            }
        }

    }

    /**
     * Encodes the public key as PEM text and posts it once per stored account, sending that
     * account's API base URL and user id as headers. Each request runs on the IO scheduler and
     * only logs its outcome; nothing is returned or retried.
     */
    public static void publishPublicKey(Context context) {
        Logger2.INSTANCE.info("Sending public key upstream", new Object[0]);
        HashMap<String, String> pubKeyParams = new HashMap<>();

        final KeyPair pair = SecureStorage.rsaKeyPair;
        try {
            StringWriter writer = new StringWriter();
            Key key = pair.getPublic();
            // A null public key still sends a request for each account, with an empty publickey
            // value.
            if (key == null)
                pubKeyParams.put("publickey", "");
            else {
                //HEADER
                writer.write("-----BEGIN PUBLIC KEY-----\n");

                //BASE64
                writer.write(Base64.encodeToString(key.getEncoded(), Base64.DEFAULT));

                //FOOTER
                writer.write("-----END PUBLIC KEY-----\n");
                // Base64.DEFAULT breaks lines at 76 characters and ends with a newline, so the
                // footer starts on its own line as PEM expects.
                pubKeyParams.put("publickey", writer.toString());
            }
        } catch (Exception e) {
            // A null pair throws on getPublic inside the try, so that case ends here with a log
            // entry and no request.
            Logger2.INSTANCE.exception(e, "Error while exporting public key.", new Object[0]);
            return;
        }

        // Each stored account gets its own request; with no accounts, nothing is sent.
        List<Account> accounts = AccountDatabase.getInstance(context).getAllAccounts();

        // now iterate the accounts and send to each account backend
        for (Account account : accounts) {
            String baseUrl = account.getFtApiServerBaseUrl();

            HashMap<String, String> headers = new HashMap<>();
            headers.put("FT-BASE-URL", baseUrl);
            headers.put("SP-USER-ID", account.getUserId());

            // The Disposable from subscribe is not kept, so requests cannot be cancelled from
            // here.
            ApiServiceProvider.getService().publicKey(pubKeyParams, headers)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            responseBody -> Logger2.INSTANCE.info("successfully saved RSA public key", new Object[0]),
                            error -> Logger2.INSTANCE.exception(error, "error while saving RSA public key", new Object[0])
                    );
        }
    }

}
