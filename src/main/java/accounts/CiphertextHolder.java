/*
 * Single-field wrapper that Gson converts to and from the JSON object AesAccountMapper stores in
 * encrypted_dt_totp. Equality and the hash code depend only on that one field.
 */
package accounts;

import runtime.Checks;

public final class CiphertextHolder {

    // Serialized by Gson; the field name is the JSON key of the stored ciphertext.
    public final String a;

    public CiphertextHolder(String ciphertext) {
        this.a = ciphertext;
    }

    @Override
    public final String toString() {
        // The text includes the ciphertext itself.
        return "Holder(ciphertext=" + this.a + ")";
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CiphertextHolder)) {
            return false;
        }
        CiphertextHolder holder = (CiphertextHolder)o;
        if (!Checks.areEqual(this.a, holder.a)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.a.hashCode();
    }
}
