/*
 * Decrypts an AES-GCM payload with the secret key stored under an alias and returns the plaintext
 * as chars, one char per decrypted byte. A missing or non-secret entry raises
 * FTKeyNotFoundException before the cipher step, so only cipher failures are wrapped as
 * FTKeystoreOperationException. Both kinds then leave through sneakyThrow unchanged.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.crypto.EncryptedPayload;
import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyStore;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.collections.CollectionsKt;

public final class DecryptTask extends Lambda<char[]> implements Function1<KeyStore, char[]> {
    public DecryptTask(KeyAlias.AesKey keyRef, EncryptedPayload data) {
        super(1);
        this.keyRef = keyRef;
        this.data = data;
    }

    public final char[] invoke(KeyStore keyStore) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");

            KeyStore.SecretKeyEntry secretEntry = null;
            // A null protection parameter is passed. An absent alias gives a null entry and falls
            // into the not-found branch below.
            KeyStore.Entry entry = keyStore.getEntry(keyRef.alias, (java.security.KeyStore.ProtectionParameter) null);
            if (entry instanceof java.security.KeyStore.SecretKeyEntry) {
                secretEntry = (java.security.KeyStore.SecretKeyEntry) entry;
            }

            if (secretEntry == null) {
                throw new FTKeyNotFoundException("Failed to get a key for decryption: " + keyRef.alias);
            }

            try {
                SecretKey key = secretEntry.getSecretKey();
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(cipher, "getInstance(\"AES/GCM/NoPadding\")");
                // Mode 2 is Cipher.DECRYPT_MODE. The 128-bit tag length matches the 16-byte tag
                // that EncryptTask splits off.
                cipher.init(2, key, new GCMParameterSpec(128, data.iv));
                // The JCE GCM cipher expects the tag after the ciphertext, so the two are joined
                // before doFinal. doFinal checks the tag and throws if the data or the tag was
                // altered.
                byte[] bytes = cipher.doFinal(kotlin.collections.ArraysKt.plus(data.ciphertext, data.tag));
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "cipher.doFinal(data.ciphertext + data.tag)");
                ArrayList<Character> chars = new ArrayList<>(bytes.length);
                for (byte b : bytes) {
                    // Masking with 0xFF maps each byte into 0–255, so a byte of -61 becomes char
                    // 195 rather than a sign-extended value.
                    chars.add(Character.valueOf((char) (b & 0xFF)));
                }

                return CollectionsKt.toCharArray(chars);
            } catch (Throwable e) {
                throw new FTKeystoreOperationException("Decryption failed", e);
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
    public final EncryptedPayload data;
}
