package crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The application's AES key and the one-line Base64 form of a request signature.
 */
public final class AesCrypto {

    /** The Android keystore alias SessionState looks the key up under before generating it. */
    public static final String APPLICATION_KEY_ALIAS = "com.alrenix.sdk.AES_APPLICATION";

    private AesCrypto() {
    }

    /**
     * Creates the application key in the Android keystore, for AesUtils' AES/CBC/PKCS7Padding;
     * AesUtils passes its own IV, so the keystore must accept a caller-provided one.
     */
    public static SecretKey generateKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(APPLICATION_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .setRandomizedEncryptionRequired(false)
                .build());
        return generator.generateKey();
    }

    /** Base64 without line breaks, as the Authorization header carries an HMAC signature. */
    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
