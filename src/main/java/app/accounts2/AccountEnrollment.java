/*
 * Holds an account's allowed factors and session entries as public final lists. The constructor
 * rejects a null userId, enrolledAt or allowedFactors before it stores the two lists.
 */
package app.accounts2;

import java.util.Date;
import java.util.List;

import runtime.Checks;

import session.SessionData;

public final class AccountEnrollment {

    public final List<String> allowedFactors;
    public final List<SessionData> entries;

    public AccountEnrollment(String userId, Date enrolledAt, List allowedFactors, List entries) {
        Checks.checkParameter(userId, "userId");
        Checks.checkParameter(enrolledAt, "enrolledAt");
        Checks.checkParameter(allowedFactors, "allowedFactors");
        this.allowedFactors = allowedFactors;
        this.entries = entries;
    }
}
