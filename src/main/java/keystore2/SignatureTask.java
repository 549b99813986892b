/*
 * Signs a string as a compact JWS with the EC private key stored under a biometric alias, using
 * ES256 on curve P-256 through the Nimbus JOSE library. Failures are sorted by type: FTException
 * instances pass through, JOSE signing errors become FTSignatureException, and anything else
 * becomes FTKeystoreOperationException.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.alrenix.sdk.public_api.exception.FTSignatureException;
import com.nimbusds.jose.JOSEException;

import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;

import com.nimbusds.jose.Algorithm;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.Curve;

public final class SignatureTask extends Lambda<String> implements Function1<KeyStore, String> {
    public SignatureTask(KeyAlias.BiometricKey keyRef, String content) {
        super(1);
        this.keyRef = keyRef;
        this.content = content;
    }

    public final String invoke(KeyStore keyStore) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");

            try {
                PrivateKey key = null;
                // A null password is passed. A missing alias returns null and a non-private key
                // fails the instanceof test; both end in FTKeyNotFoundException.
                Key storedKey = keyStore.getKey(keyRef.alias, (char[]) null);
                if (storedKey instanceof PrivateKey) {
                    key = (PrivateKey) storedKey;
                }

                if (key == null) {
                    throw new FTKeyNotFoundException("Failed to get signing key: " + keyRef.alias);
                }

                JWSAlgorithm algorithm = JWSAlgorithm.ES256;
                if (algorithm.getName().equals(Algorithm.NONE.getName())) {
                    throw new IllegalArgumentException("The JWS algorithm \"alg\" cannot be \"none\"");
                }
                JWSHeader header = new JWSHeader(algorithm);
                Payload payload = new Payload(content);
                JWSObject jws = new JWSObject(header, payload);

                // The signer must use the curve the key was generated on. KeyGenerationTask
                // creates biometric keys on secp256r1, which is P-256.
                jws.sign(new ECDSASigner(key, Curve.P_256));
                // Compact serialization joins the Base64URL header, payload and signature with
                // dots.
                return jws.serialize();
            } catch (FTException e) {
                throw e;
            } catch (JOSEException e) {
                throw new FTSignatureException("Unable to create v2 signature: ", e);
            } catch (Exception e) {
                throw new FTKeystoreOperationException("Unable to create v2 signature: ", e);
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

    public final KeyAlias.BiometricKey keyRef;
    public final String content;
}
