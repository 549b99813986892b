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

import ke.m_2;
import ke.n;
import ke.q_2;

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
                // Read without a password. A missing alias and a key that is not a PrivateKey both
                // end in FTKeyNotFoundException.
                Key storedKey = keyStore.getKey(keyRef.alias, (char[]) null);
                if (storedKey instanceof PrivateKey) {
                    key = (PrivateKey) storedKey;
                }

                if (key == null) {
                    throw new FTKeyNotFoundException("Failed to get signing key: " + keyRef.alias);
                }

                ke.l_2 algorithm = ke.l_2.n;
                // This IllegalArgumentException is neither an FTException nor a JOSEException, so
                // the last catch wraps it as FTKeystoreOperationException.
                if (algorithm.l.equals(ke.a_2.m.l)) {
                    throw new IllegalArgumentException("The JWS algorithm \"alg\" cannot be \"none\"");
                }
                m_2 header = new m_2(algorithm);
                q_2 payload = new q_2(content);
                n jws = new n(header, payload);

                jws.c(new le.b_2(key, pe.a_2.m));
                return jws.b();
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
