/*
 * Reads the public key of the EC key pair stored under a biometric alias, taking it from the
 * certificate attached to the private-key entry. It returns the key encoded by
 * AesCrypto.encodePublicKey with the manager's Base64Helper. A missing key raises
 * FTKeyNotFoundException, and other failures become FTKeystoreOperationException.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;

import cryptoutil.AesCrypto;

public final class PublicKeyTask extends Lambda<String> implements Function1<KeyStore, String> {
    public PublicKeyTask(KeyAlias.BiometricKey aliasRef, KeyManager manager) {
        super(1);
        this.aliasRef = aliasRef;
        this.manager = manager;
    }

    public final String invoke(KeyStore keyStore) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");

            try {
                KeyStore.PrivateKeyEntry privateEntry = null;
                // Only a PrivateKeyEntry is accepted; a secret-key entry or an absent alias counts
                // as not found.
                KeyStore.Entry entry = keyStore.getEntry(aliasRef.alias, (java.security.KeyStore.ProtectionParameter) null);
                if (entry instanceof java.security.KeyStore.PrivateKeyEntry) {
                    privateEntry = (java.security.KeyStore.PrivateKeyEntry) entry;
                }

                if (privateEntry == null) {
                    throw new FTKeyNotFoundException("Failed to get signing key: " + aliasRef.alias);
                }

                // The public key comes from the entry's certificate because a PrivateKeyEntry
                // exposes no PublicKey of its own.
                Certificate certificate = privateEntry.getCertificate();
                PublicKey publicKey = certificate.getPublicKey();
                return AesCrypto.encodePublicKey(publicKey, manager.base64Helper);
            } catch (FTKeyNotFoundException e) {
                throw e;
            } catch (Exception e) {
                throw new FTKeystoreOperationException("Unable to access public key", e);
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

    public final KeyAlias.BiometricKey aliasRef;
    public final KeyManager manager;
}
