package crypto;

import android.util.Base64;

/**
 * Encodes the bytes of a request signature (an HMAC) as one line of Base64, as the
 * Authorization header carries it (RequestSigningInterceptor).
 */
public final class AesCrypto {

    private AesCrypto() {
    }

    public static String encodeBytes(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
