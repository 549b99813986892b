/*
 * Immutable record of one enrolled account. AccountMapper.toAccount builds it from a database row
 * plus the decrypted device token and TOTP seed, and toContentValues$default turns it back into a
 * row. All fields are public and final, so a changed account is a new instance that is written
 * with AccountRepository.update2.
 */
package accounts;

import java.util.Date;
import java.util.List;

import runtime.Checks;

public final class Account2 {

    public final String userId;

    public final String username;

    public final String deviceId;

    public final String deviceToken;

    public final String totpSeed;

    public final long syncCounter;

    public final String ftApiServerBaseUrl;

    /**
     * Kept by reference as given. AccountMapper stores it as one comma-joined string and splits
     * that string again on reading.
     */
    public final List<String> allowedFactors;

    public final String serviceId;

    public final String serviceName;

    public final String serviceLogo;

    public final Date enrolledAt;

    public final Date updatedAt;

    /**
     * Stored in locked_out and read back as true only when that column holds 1.
     */
    public final boolean lockedOut;

    public Account2(String userId, String username, String deviceId, String deviceToken, String totpSeed,
             long syncCounter, String ftApiServerBaseUrl, List<String> allowedFactors,
             String serviceId, String serviceName, String serviceLogo, Date enrolledAt, Date updatedAt,
             boolean lockedOut) {
        // Every argument except username, serviceLogo and the two primitives goes to
        // Checks.requireParameter. Those are the same fields that AccountMapper reads without
        // getRequiredString.
        Checks.requireParameter(userId, "userId");
        Checks.requireParameter(deviceId, "deviceId");
        Checks.requireParameter(deviceToken, "deviceToken");
        Checks.requireParameter(totpSeed, "totpSeed");
        Checks.requireParameter(ftApiServerBaseUrl, "ftApiServerBaseUrl");
        Checks.requireParameter(allowedFactors, "allowedFactors");
        Checks.requireParameter(serviceId, "serviceId");
        Checks.requireParameter(serviceName, "serviceName");
        Checks.requireParameter(enrolledAt, "enrolledAt");
        Checks.requireParameter(updatedAt, "updatedAt");

        this.userId = userId;
        this.username = username;
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.totpSeed = totpSeed;
        this.syncCounter = syncCounter;
        this.ftApiServerBaseUrl = ftApiServerBaseUrl;
        this.allowedFactors = allowedFactors;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceLogo = serviceLogo;
        this.enrolledAt = enrolledAt;
        this.updatedAt = updatedAt;
        this.lockedOut = lockedOut;
    }
}
