/*
 * Immutable reply carrying a QR code string, a user id, a reply text and an optional list of extra
 * info entries. equals, hashCode and toString each cover the four fields in that order. Unlike
 * QrReplyParams, a null qrCode here still hashes.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class UsernamelessQrReplyParams {

    public final String qrCode;
    public final String userId;
    public final String reply;
    public final List<extra.ExtraInfo> extraInfo;

    /**
     * Only reply is null-checked; qrCode, userId and extraInfo may each be null.
     */
    public UsernamelessQrReplyParams(String qrCode, String userId, String reply,
                                     List<extra.ExtraInfo> extraInfo) {
        this.qrCode = qrCode;
        this.userId = userId;
        Intrinsics.checkNotNullParameter(reply, "reply");
        this.reply = reply;
        this.extraInfo = extraInfo;
    }

    public final int hashCode() {
        // A null qrCode or userId hashes as 0; reply must be non-null. The result is
        // ((q*31+u)*31+r)*31+e, so 1, 2, 3, 0 gives 31806.
        int hashCode = this.qrCode == null ? 0 : this.qrCode.hashCode();
        int result = hashCode * 31;
        hashCode = this.userId == null ? 0 : this.userId.hashCode();
        result = (result + hashCode) * 31;
        hashCode = this.reply.hashCode();
        result = (result + hashCode) * 31;
        List<extra.ExtraInfo> extraInfo = this.extraInfo;
        // A list hashes by its elements in order, so two lists holding equal entries in the same
        // order give equal hashes.
        hashCode = extraInfo == null ? 0 : extraInfo.hashCode();
        result += hashCode;
        return result;
    }

    /**
     * extraInfo is printed through the list's own toString, and any null field prints as null.
     */
    public final String toString() {
        String qrCode = this.qrCode;
        String userId = this.userId;
        String reply = this.reply;
        List<extra.ExtraInfo> extraInfo = this.extraInfo;
        StringBuilder sb = new StringBuilder("UsernamelessQRReplyParams(qrCode=");
        sb.append(qrCode);
        sb.append(", userId=");
        sb.append(userId);
        sb.append(", reply=");
        sb.append(reply);
        sb.append(", extraInfo=");
        sb.append(extraInfo);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Intrinsics.areEqual calls equals on non-null values, so the two lists compare element by
     * element in order. Two nulls count as equal.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof UsernamelessQrReplyParams)) {
            return false;
        } else {
            UsernamelessQrReplyParams other = (UsernamelessQrReplyParams)o;
            if (!Intrinsics.areEqual(this.qrCode, other.qrCode)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userId, other.userId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.reply, other.reply)) {
                return false;
            } else if (!Intrinsics.areEqual(this.extraInfo, other.extraInfo)) {
                return false;
            }

            return true;
        }
    }

}
