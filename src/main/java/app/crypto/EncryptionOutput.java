/*
 * Immutable value holding an encryption result as three strings, which Gson serializes under the
 * short keys "iv", "tg" and "ct". Equality and hashing cover all three fields, so two outputs
 * match only when iv, tag and ciphertext all match.
 */
package app.crypto;

import com.google.gson.annotations.SerializedName;

import runtime.Checks;

public final class EncryptionOutput {

    @SerializedName("iv")
    private final String iv;

    @SerializedName("tg")
    private final String tag;

    @SerializedName("ct")
    private final String ciphertext;

    public EncryptionOutput(String iv, String tag, String ciphertext) {
        Checks.requireParameter(iv, "iv");
        Checks.requireParameter(tag, "tag");
        Checks.requireParameter(ciphertext, "ciphertext");
        this.iv = iv;
        this.tag = tag;
        this.ciphertext = ciphertext;
    }

    public final String getCiphertext() {
        return this.ciphertext;
    }

    public final String getIv() {
        return this.iv;
    }

    public final String getTag() {
        return this.tag;
    }

    public String toString() {
        return "EncryptionOutput(iv=" + this.iv + ", tag=" + this.tag + ", ciphertext=" + this.ciphertext + ")";
    }

    /**
     * Combines the three hashes as (iv*31 + tag)*31 + ciphertext, with int wrap-around. For
     * example, hashes 1, 2 and 3 give 33*31 + 3 = 1026.
     */
    public int hashCode() {
        int result = this.iv.hashCode();
        result = result * 31 + this.tag.hashCode();
        result = result * 31 + this.ciphertext.hashCode();
        return result;
    }

    /**
     * Compares the fields in the order iv, tag, ciphertext and stops at the first difference. An
     * object of any other type is never equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof EncryptionOutput)) {
            return false;
        } else {
            EncryptionOutput that = (EncryptionOutput) other;
            if (!Checks.valuesEqual(this.iv, that.iv)) {
                return false;
            } else if (!Checks.valuesEqual(this.tag, that.tag)) {
                return false;
            } else {
                return Checks.valuesEqual(this.ciphertext, that.ciphertext);
            }
        }
    }
}
