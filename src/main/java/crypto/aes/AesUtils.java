/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS7 padding. On encrypt, the text
 * becomes UTF-8 bytes, is ciphered, and comes out as Base64; decrypt runs those steps backwards.
 * Each call writes one line to KeyHistoryLog before the cipher is initialised.
 */
package crypto.aes;

import android.util.Base64;

import app.security.KeyHistoryLog;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class AesUtils {

    /**
     * AES in CBC mode needs a 16-byte IV. decrypt must get the same key and IV to recover the
     * text. Base64.DEFAULT output can contain line breaks, which decrypt's Base64.DEFAULT decoding
     * accepts.
     */
    public static String encrypt(final String strToEncrypt, SecretKey key,
                                 byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        // The log records only whether a key was passed and the hash of the IV's printed form,
        // never the key or the IV bytes.
        KeyHistoryLog.INSTANCE.addAesEvent("encrypting AES with: "
                + "key-exists:" + (key != null)
                + ",mode: " + "AES/CBC/PKCS7Padding"
                + ", iv: " + Arrays.toString(iv).hashCode());
        c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        return Base64.encodeToString(c.doFinal(strToEncrypt.getBytes("UTF-8")),
                Base64.DEFAULT);
    }

    public static String decrypt(final String strToDecrypt, SecretKey key,
                                 byte[] iv) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
        KeyHistoryLog.INSTANCE.addAesEvent("decrypting AES with: "
                + "key-exists:" + (key != null)
                + ",mode: " + "AES/CBC/PKCS7Padding"
                + ", iv: " + Arrays.toString(iv).hashCode());
        c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        // Base64 is decoded before the cipher runs, and the plain bytes are read back as UTF-8,
        // mirroring encrypt.
        return new String(c.doFinal(Base64.decode(strToDecrypt,
                Base64.DEFAULT)), "UTF-8");
    }

}
