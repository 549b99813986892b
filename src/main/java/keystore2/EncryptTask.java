/*
 * Encrypts a char array with the AES key stored under an alias, using AES-GCM with an IV the
 * cipher generates. It returns the IV, tag and ciphertext as separate Base64 strings from the
 * manager's Base64Helper. A missing or non-secret key raises FTKeyNotFoundException outside the
 * inner try, so it is not wrapped; any cipher failure becomes FTKeystoreOperationException.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.crypto.EncryptionOutput;
import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import encoding.Base64Helper;
import kotlin.collections.CollectionsKt;

public final class EncryptTask extends Lambda<EncryptionOutput> implements Function1<KeyStore, EncryptionOutput> {
    public EncryptTask(KeyAlias.AesKey keyRef, char[] plainText, KeyManager manager) {
        super(1);
        this.keyRef = keyRef;
        this.plainText = plainText;
        this.manager = manager;
    }

    public final EncryptionOutput invoke(KeyStore keyStore) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");

            KeyStore.SecretKeyEntry secretEntry = null;
            KeyStore.Entry entry = keyStore.getEntry(keyRef.alias, (java.security.KeyStore.ProtectionParameter) null);
            if (entry instanceof java.security.KeyStore.SecretKeyEntry) {
                secretEntry = (java.security.KeyStore.SecretKeyEntry) entry;
            }

            if (secretEntry == null) {
                throw new FTKeyNotFoundException("Failed to get key for encryption: " + keyRef.alias);
            }

            try {
                SecretKey key = secretEntry.getSecretKey();
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cipher, "getInstance(\"AES/GCM/NoPadding\")");
                // Mode 1 is Cipher.ENCRYPT_MODE. Passing no parameters lets the cipher generate a
                // fresh random IV, which is why the IV has to be read back with getIV after init.
                cipher.init(1, key);
                byte[] initializationVector = cipher.getIV();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(initializationVector, "cipher.iv");
                initializationVector = Arrays.copyOf(initializationVector, initializationVector.length);
                ArrayList<Byte> bytes = new ArrayList<>(plainText.length);
                for (char c : plainText) {
                    // Each char keeps only its low 8 bits. DecryptTask maps bytes back with b &
                    // 0xFF, so a round trip restores chars only in the range 0–255.
                    bytes.add(Byte.valueOf((byte) c));
                }

                byte[] result = cipher.doFinal(CollectionsKt.toByteArray(bytes));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "result");
                // GCM output ends with a 16-byte authentication tag
                byte[] ciphertext = kotlin.collections.ArraysKt.copyOfRange(result, 0, result.length - 16);
                byte[] tag = kotlin.collections.ArraysKt.copyOfRange(result, result.length - 16, result.length);
                Base64Helper base64Helper = manager.base64Helper;

                // The argument order is IV, tag, then ciphertext.
                return new EncryptionOutput(base64Helper.encode(initializationVector), base64Helper.encode(tag), base64Helper.encode(ciphertext));
            } catch (Throwable e) {
                throw new FTKeystoreOperationException("Encryption failed", e);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    public final KeyAlias.AesKey keyRef;
    public final char[] plainText;
    /**
     * Only its Base64Helper is used, to encode the output.
     */
    public final KeyManager manager;
}
