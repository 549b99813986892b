/*
 * Immutable pair of a scanned QR code string and a reply text. It has value equality, hashing, and
 * a text form labelled QRReplyParams.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

public class QrReplyParams {

    public final String qrCode;
    public final String reply;

    /**
     * Only reply is null-checked; qrCode is stored as given.
     */
    public QrReplyParams(String qrCode, String reply) {
        this.qrCode = qrCode;
        Intrinsics.checkNotNullParameter(reply, "reply");
        this.reply = reply;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof QrReplyParams)) {
            return false;
        } else {
            QrReplyParams other = (QrReplyParams)o;
            if (!Intrinsics.areEqual(this.qrCode, other.qrCode)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.reply, other.reply);
            }
        }
    }

    /**
     * Result is qrCode hash * 31 + reply hash, with both fields hashed directly. Hashes 1 and 2
     * give 33.
     */
    public final int hashCode() {
        int hashCode = this.qrCode.hashCode();
        int result = hashCode * 31;
        hashCode = this.reply.hashCode();
        result += hashCode;
        return result;
    }

    /**
     * The label text is QRReplyParams, which differs in case from the class name.
     */
    public final String toString() {
        String qrCode = this.qrCode;
        String reply = this.reply;
        StringBuilder sb = new StringBuilder("QRReplyParams(qrCode=");
        sb.append(qrCode);
        sb.append(", reply=");
        sb.append(reply);
        sb.append(")");
        return sb.toString();
    }

}
