/*
 * Value holder for an authentication reply: user id, session id, reply text, an optional array of
 * extra info entries and an optional numeric challenge answer. Every field is final and set once
 * by the constructor. equals, hashCode and toString each walk the five fields in declaration
 * order.
 */
package app.auth;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public class AuthReplyParams {

    public final String userId;
    public final String sessionId;
    public final String reply;
    public final extra.ExtraInfo[] extraInfo;
    public final Integer multiNumberedChallengeResponse;



    /**
     * Only reply is null-checked, and checkNotNullParameter throws with the name reply when it is
     * null. extraInfo and multiNumberedChallengeResponse may be null; hashCode and toString handle
     * that.
     */
    public AuthReplyParams(String userId, String sessionId, String reply, extra.ExtraInfo[] extraInfo,
                           Integer multiNumberedChallengeResponse) {
        this.userId = userId;
        this.sessionId = sessionId;
        Intrinsics.checkNotNullParameter(reply, "reply");
        this.reply = reply;
        this.extraInfo = extraInfo;
        this.multiNumberedChallengeResponse = multiNumberedChallengeResponse;
    }

    /**
     * Folds the five field hashes with multiplier 31: ((((u*31+s)*31+r)*31+e)*31+m. The three
     * strings are hashed directly. The array is hashed by its contents through Arrays.hashCode,
     * and a null array or Integer counts as 0. Field hashes 1, 2, 3, 0, 0 give 1026*31=31806 after
     * reply, then 985986.
     */
    public final int hashCode() {
        int hashCode = this.userId.hashCode();
        int result = hashCode * 31;
        hashCode = this.sessionId.hashCode();
        result = (result + hashCode) * 31;
        hashCode = this.reply.hashCode();
        result = (result + hashCode) * 31;
        extra.ExtraInfo[] extraInfo = this.extraInfo;
        hashCode = extraInfo == null ? 0 : Arrays.hashCode(extraInfo);
        result = (result + hashCode) * 31;
        Integer multiNumberedChallengeResponse = this.multiNumberedChallengeResponse;
        hashCode = multiNumberedChallengeResponse == null ? 0 : multiNumberedChallengeResponse.hashCode();
        result += hashCode;
        return result;
    }

    /**
     * Arrays.toString prints the elements rather than the array identity, and a null array prints
     * as null.
     */
    public final String toString() {
        String userId = this.userId;
        String sessionId = this.sessionId;
        String reply = this.reply;
        String extraInfo = Arrays.toString(this.extraInfo);
        Integer multiNumberedChallengeResponse = this.multiNumberedChallengeResponse;
        StringBuilder sb = new StringBuilder("AuthReplyParams(userId=");
        sb.append(userId);
        sb.append(", sessionId=");
        sb.append(sessionId);
        sb.append(", reply=");
        sb.append(reply);
        sb.append(", extraInfo=");
        sb.append(extraInfo);
        sb.append(", multiNumberedChallengeResponse=");
        sb.append(multiNumberedChallengeResponse);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Compares the fields in declaration order and returns false at the first mismatch.
     * Intrinsics.areEqual treats two nulls as equal.
     */
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof AuthReplyParams)) {
            return false;
        } else {
            AuthReplyParams other = (AuthReplyParams)o;
            if (!Intrinsics.areEqual(this.userId, other.userId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.sessionId, other.sessionId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.reply, other.reply)) {
                return false;
            } else if (!Intrinsics.areEqual(this.extraInfo, other.extraInfo)) {
                return false;
            } else {
                if (!Intrinsics.areEqual(this.multiNumberedChallengeResponse, other.multiNumberedChallengeResponse)) {
                    return false;
                }
            }

            return true;
        }
    }

}
