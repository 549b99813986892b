package cryptoutil;

import encoding.Base64Helper;

import java.security.PublicKey;

/** Text forms of key material the SDK sends to its backend. */
public final class AesCrypto {

    private AesCrypto() {
    }

    /** The public key's X.509 (SubjectPublicKeyInfo) encoding, as one line of Base64. */
    public static String encodePublicKey(PublicKey publicKey, Base64Helper base64Helper) {
        return base64Helper.encode(publicKey.getEncoded());
    }
}
