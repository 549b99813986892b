/*
 * Probes the fixed invalidation-detector EC key by starting a SHA256withECDSA signature with it,
 * and maps the outcome to a Boolean.
 */
package keystore2;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;

public final class KeyValidityCheck extends Lambda<Boolean> implements Function1<KeyStore, Boolean> {
    public KeyValidityCheck() {
        super(1);
        keyAlias = KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey.INSTANCE;
    }

    // True when the key exists but was invalidated or needs user authentication before signing.
    public final Boolean invoke(java.security.KeyStore keyStore) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");

        try {
            String alias = keyAlias.alias;
            PrivateKey privateKey = null;
            // getKey returns null for a missing alias, which leaves privateKey null and yields
            // false. An entry that is not a private key does the same.
            Key entry = keyStore.getKey(alias, (char[]) null);
            if (entry instanceof PrivateKey) {
                privateKey = (PrivateKey) entry;
            }

            if (privateKey == null) {
                return Boolean.FALSE;
            }

            // Only initSign is called and nothing is signed. The call just makes the keystore
            // apply the key's authentication and invalidation rules.
            Signature.getInstance("SHA256withECDSA").initSign(privateKey);
        } catch (Exception e) {
            // Any other exception, such as a missing algorithm, is swallowed and reported as
            // false.
            if (e instanceof KeyPermanentlyInvalidatedException || e instanceof UserNotAuthenticatedException) {
                return Boolean.TRUE;
            }
        }

        return Boolean.FALSE;
    }

    public final KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey keyAlias;
}
