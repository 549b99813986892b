/*
 * AES-encrypts the secrets JSON using the key in SessionState.aesKey and a per-user seed made from
 * the first 16 bytes of the user id. The ciphertext is stored wrapped in a CiphertextHolder JSON
 * object. Decryption also accepts a bare ciphertext string.
 */
package accounts;

import com.google.gson.JsonSyntaxException;

import runtime.Checks;

import app.client.SessionState;

import org.json.JSONObject;

import java.util.Arrays;

import crypto.aes.AesUtils;

import kotlin.text.Charsets;

public final class AesAccountMapper extends AccountMapper {

    @Override
    public byte[] getSeed(String userId) {
        Checks.requireParameter(userId, "userId");
        byte[] bytes = userId.getBytes(Charsets.UTF_8);
        // copyOfRange pads with zero bytes when the id is shorter than 16 bytes. A 3-byte id gives
        // its 3 bytes followed by 13 zeros, and longer ids are cut to 16 bytes.
        return Arrays.copyOfRange(bytes, 0, 16);
    }

    @Override
    public JSONObject encryptJson(JSONObject secrets, byte[] seed) {
        try {
            Checks.requireParameter(seed, "seed");
            // The key is read from shared static state on every call, not captured when the mapper
            // is built.
            String str = AesUtils.encrypt(secrets.toString(), SessionState.aesKey, seed);
            Checks.requireValue(str, "encryptAES(\n            …eed\n                    )");
            return new JSONObject(gson.toJson(new CiphertextHolder(str), CiphertextHolder.class));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public JSONObject decryptJson(String encrypted, byte[] seed) {
        try {
            Checks.requireParameter(seed, "seed");
            // The stored value is normally a Gson holder around the ciphertext
            try {
                // A stored value that Gson cannot read as a holder object makes it throw
                // JsonSyntaxException. That sends control to the raw-ciphertext path below.
                CiphertextHolder holder = (CiphertextHolder)gson.fromJson(encrypted, CiphertextHolder.class);
                String str = AesUtils.decrypt(holder.a, SessionState.aesKey, seed);
                return new JSONObject(str);
            } catch (JsonSyntaxException unused) {
                // not a holder: the value is the raw ciphertext
                String str = AesUtils.decrypt(encrypted, SessionState.aesKey, seed);
                return new JSONObject(str);
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without wrapping it, also checked ones not declared here.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
