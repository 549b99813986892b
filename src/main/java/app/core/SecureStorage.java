/*
 * Loads the app's key material and device identifiers into volatile statics: an RSA key pair, an
 * AES key kept in the Android KeyStore, the device udid, and the decrypted device token.
 * initialize must run first: it reads the key history lists, runs loadAndMigrateKeys, and marks
 * the state loaded only after that returns, so a thrown exception leaves it unloaded and the next
 * call retries. Along the way a key pair that cannot sign is replaced and its public key
 * published, and a plaintext device token is moved into AES-encrypted storage.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import app.security.KeyHistoryLog;
import app.security.KeyStoreHelper;
import app.security.PreferenceUtils;
import crypto.aes.AesUtils;
import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.Arrays;

import javax.crypto.SecretKey;

public final class SecureStorage {
	public static volatile KeyPair rsaKeyPair;
	public static volatile SecretKey aesSecretKey;

	public static volatile String deviceToken = "";
	public static Gson gson = new Gson();

	public static boolean initialized = false;
	public static boolean shouldMigrate = true;
	public static volatile String deviceUdid = "";

	public static synchronized void initialize(Context context) {
		// synchronized makes concurrent first calls load only once. The flag is checked before
		// context's null check, so a repeat call with null returns quietly.
		if (initialized) {
			Timber.d("Shared state already initialized.");
			return;
		}

		Timber.d("Initializing shared state");

		Intrinsics.checkNotNullParameter(context, "context");
		// The histories are loaded before any logAesEvent call below.
		KeyHistoryLog.rsaHistory = PreferenceUtils.getStringList(context, "rsa_key_history");
		KeyHistoryLog.aesHistory = PreferenceUtils.getStringList(context, "aes_key_history");
		loadAndMigrateKeys(context);

		initialized = true;
	}

	/**
	 * Removes one stored key, token or id entry from the default shared preferences.
	 */
	public static void delete(Context context, String key) {
		PreferenceUtils.removeKey(PreferenceManager.getDefaultSharedPreferences(context), key);
	}

	public static void loadAndMigrateKeys(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		deviceUdid = PreferenceUtils.getStringOrEmpty(sharedPreferences, "device_udid");
		// Set as a Crashlytics custom key so crash reports carry this device's udid.
		FirebaseCrashlytics.getInstance().setCustomKey("device_udid", deviceUdid);

		PreferenceUtils.getStringOrEmpty(sharedPreferences, "last_reported_os_version");

		// Load (asymmetric cipher) KeyPair
		rsaKeyPair = KeyStoreHelper.KeyPairHelper.getAppKeyPair(context, false);

		KeyStore keyStore = KeyStoreHelper.getKeyStore();
		// Stays null if the KeyStore lookup or creation throws, and that null then goes into
		// aesSecretKey.
		SecretKey key = null;
		try {
			// Get or create (symmetric cipher) secret key
			if (keyStore.containsAlias("com.efgbank.digitalkey.AES_APPLICATION")) {
				KeyHistoryLog.INSTANCE.logAesEvent("accessed existing from keystore", context);
				Timber.i("Found existing AES secret key");
				KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry
						("com.efgbank.digitalkey.AES_APPLICATION", null);
				key = secretKeyEntry.getSecretKey();
			} else {
				KeyHistoryLog.INSTANCE.logAesEvent("created from keystore", context);
				key = KeyStoreHelper.SecretKeyHelper.createAesKey();
				Timber.i("Generated new AES secret key in the KeyStore");
			}
		} catch (GeneralSecurityException e) {
			Timber.e(e,
					"Error while creating/getting keystore-based secret key");
		}
		aesSecretKey = key;
		boolean needsMigration = false;
		// With no key pair, nothing is tested and no new pair is created here.
		if (rsaKeyPair != null) {
			try {
				// test signing; a key pair that cannot sign has to be recreated
				PrivateKey priv = rsaKeyPair.getPrivate();
				Signature rsa = Signature.getInstance("SHA256withRSA");
				rsa.initSign(priv);
				rsa.update("test signing".getBytes("UTF-8"));
				rsa.sign();
			} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
				// These mean the platform lacks SHA256withRSA or UTF-8, which recreating the key
				// cannot cure, so they propagate instead of triggering migration.
				throw new RuntimeException(e);
			} catch (InvalidKeyException | SignatureException e) {
				needsMigration = true;
			}
		}

		if (needsMigration) {
			Timber.d("Will delete app keypair to recreate one that can be used for signing");
			// Cleared before the delete so the static never refers to a deleted key.
			rsaKeyPair = null;
			KeyStoreHelper.KeyPairHelper.deleteAppKeyPair();

			Timber.d("Will create a new RSA app keypair and upload the public key");
			rsaKeyPair = KeyStoreHelper.KeyPairHelper.getAppKeyPair(context, true);
			// The public key is published only when a new pair was actually obtained.
			if (rsaKeyPair != null) {
				KeyStoreHelper.publishPublicKey(context);
			}
		} else {
			Timber.d("No need to migrate app keypair for reply signing");
		}

		String legacyDeviceToken = PreferenceUtils.getString(context, "device_token");
		if (!TextUtils.isEmpty(legacyDeviceToken)) {
			// Device token exists in the old format, we must migrate it
			try {
				KeyHistoryLog.INSTANCE.logAesEvent("migrate device token", context);
				// The IV is the first 16 bytes of the udid's default-charset bytes, and
				// copyOfRange pads with zeros when the udid is shorter: a 10-byte udid gives those
				// 10 bytes plus 6 zeros. Decryption derives the IV the same way, so the udid must
				// stay unchanged for the stored token to decrypt.
				byte[] iv = Arrays.copyOfRange(deviceUdid.getBytes(), 0, 16);
				String deviceTokenString = AesUtils.encrypt(legacyDeviceToken, aesSecretKey, iv);
				PreferenceUtils.putString2(context, "encrypted_device_token", deviceTokenString);
				// The plain entry is removed only after the encrypted one is written. If anything
				// throws, the plain token stays, migration is retried on the next load, and
				// deviceToken keeps its earlier value.
				PreferenceUtils.removeKey(PreferenceManager.getDefaultSharedPreferences(context), "device_token");
				deviceToken = legacyDeviceToken;
				Timber.d("migrateAndSetDeviceToken: The device_token is now stored encrypted in the Shared Preferences");
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().log(KeyHistoryLog.INSTANCE.getAesHistory());
				Timber.e("getFromKeyStore: Could not migrate to the encrypted device token: %s",
						e.getMessage());
			}
		} else {
			// Device token has already been migrated, or not present at all, we must decrypt it
			String deviceTokenString = PreferenceUtils.getString(context, "encrypted_device_token");
			// If neither entry exists or decryption fails, deviceToken keeps its previous value.
			if (!TextUtils.isEmpty(deviceTokenString)) {
				// Decrypt the device token
				try {
					KeyHistoryLog.INSTANCE.logAesEvent("decrypt device token", context);
					byte[] iv = Arrays.copyOfRange(deviceUdid.getBytes(), 0, 16);
					deviceToken = AesUtils.decrypt(deviceTokenString, aesSecretKey, iv);
				} catch (Exception ex) {
					FirebaseCrashlytics.getInstance().log(KeyHistoryLog.INSTANCE.getAesHistory());
					Timber.e("Could not decrypt Device Token: %s", ex.getMessage());
				}
			}
		}
	}
}
