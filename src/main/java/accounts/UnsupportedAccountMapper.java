/*
 * Each crypto method always throws UnsupportedOperationException after its parameter check. With
 * this mapper, toAccount and toContentValues$default fail, while toAccountSummary, which calls
 * none of these methods, still works.
 */
package accounts;

import runtime.Checks;

import org.json.JSONObject;

public final class UnsupportedAccountMapper extends AccountMapper {

    @Override
    public byte[] getSeed(String userId) {
        Checks.requireParameter(userId, "userId");
        throw new UnsupportedOperationException("getSeed Not supported");

    }

    @Override
    public JSONObject encryptJson(JSONObject secrets, byte[] seed) {
        Checks.requireParameter(seed, "seed");
        throw new UnsupportedOperationException("encryptJson Not supported");

    }

    @Override
    public JSONObject decryptJson(String encrypted, byte[] seed) {
        Checks.requireParameter(seed, "seed");
        throw new UnsupportedOperationException("decryptJson Not supported");

    }
}
