package encoding;

import android.util.Base64;

/**
 * Base64 text for the SDK's binary values (IVs, tags, cipher texts, signatures): one line, no
 * padding changes, so the same helper reads back what it wrote.
 */
public final class Base64Helper {

    public final String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public final byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
