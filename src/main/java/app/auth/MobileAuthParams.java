/*
 * Immutable carrier for a mobile authentication reply: user id, session token and reply text.
 * equals, hashCode and toString each cover those three fields in that order.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

public class MobileAuthParams {

    public final String userId;
    public final String sessionToken;
    public final String reply;

    /**
     * Only reply is null-checked; userId and sessionToken are stored as given.
     */
    public MobileAuthParams(String userId, String sessionToken, String reply) {
        this.userId = userId;
        this.sessionToken = sessionToken;
        Intrinsics.checkNotNullParameter(reply, "reply");
        this.reply = reply;
    }

    /**
     * Folds the three string hashes with multiplier 31 as (u*31+t)*31+r, hashing each field
     * directly. Hashes 1, 2, 3 give 31, then 33*31=1023, then 1026.
     */
    public int hashCode() {
        int hashCode = this.userId.hashCode();
        int result = hashCode * 31;
        hashCode = this.sessionToken.hashCode();
        result = (result + hashCode) * 31;
        hashCode = this.reply.hashCode();
        result += hashCode;
        return result;
    }

    public String toString() {
        String userId = this.userId;
        String sessionToken = this.sessionToken;
        String reply = this.reply;
        StringBuilder sb = new StringBuilder("MobileAuthParams(userId=");
        sb.append(userId);
        sb.append(", sessionToken=");
        sb.append(sessionToken);
        sb.append(", reply=");
        sb.append(reply);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Fields are compared in order, and the first difference returns false. The reply comparison's
     * result is returned directly.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof MobileAuthParams)) {
            return false;
        } else {
            MobileAuthParams other = (MobileAuthParams)o;
            if (!Intrinsics.areEqual(this.userId, other.userId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sessionToken, other.sessionToken)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.reply, other.reply);
            }
        }
    }

}
