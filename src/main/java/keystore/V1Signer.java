/*
 * Signs v1 payloads with SHA256withRSA, using the private key of the shared SessionState key pair
 * over the UTF-8 bytes of the data, and returns the signature as Base64Helper text.
 */
package keystore;

import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTSignatureException;

import app.client.SessionState;

import encoding.Base64Helper;

import java.nio.charset.Charset;
import java.security.PrivateKey;

/** Helper class to sign SDK v1 payloads */
public final class V1Signer {

    public final Base64Helper encoder;

    public V1Signer(Base64Helper encoder) {
        this.encoder = encoder;
    }

    public final String signV1(String data) throws FTKeyNotFoundException, FTSignatureException {
        try {
            PrivateKey registeredSdkKey = SessionState.keyPair.getPrivate();
            // A missing private key raises FTKeyNotFoundException, which the FTException catch
            // below rethrows as is.
            if (registeredSdkKey == null) {
                throw new FTKeyNotFoundException("can't retrieve signing key");
            }

            java.security.Signature _signature = java.security.Signature.getInstance("SHA256withRSA");
            _signature.initSign(registeredSdkKey);
            Charset forName = Charset.forName("UTF-8");
            byte[] bytes = data.getBytes(forName);
            _signature.update(bytes);
            Base64Helper base64Helper = encoder;
            byte[] _byteArray = _signature.sign();
            return base64Helper.encode(_byteArray);
        } catch (FTException fte) {
            throw fte;
        } catch (Throwable th) {
            throw new FTSignatureException("Unable to generate v1 signature", th);
        }
    }
}
