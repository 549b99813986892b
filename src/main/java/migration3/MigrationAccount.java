/*
 * Immutable record of one account carried through migration: device credentials, enrollment state
 * and time, the user, its allowed factors, the service it belongs to, and a sync counter. The
 * constructor checks seven of the nine reference fields with Checks.checkNotNull. username and
 * serviceLogo are left unchecked, and hashCode treats both as possibly null. equals, hashCode and
 * toString all walk the twelve fields in declaration order. A field added or reordered must be
 * changed in all three, so that equal objects keep hashing alike.
 */
package migration3;

import helpers.ConcatHelper;


import runtime.Checks;

import java.util.List;

public final class MigrationAccount {

    public final String deviceId;

    public final String deviceToken;

    public final String totpSeed;
    public final boolean isEnrolled;
    public final long enrolledAt;

    public final String userId;

    public final String username;

    public final List<String> allowedFactors;

    public final String serviceId;

    public final String serviceName;

    public final String serviceLogo;
    public final long syncCounter;

    public MigrationAccount(String deviceId, String deviceToken, String totpSeed, boolean isEnrolled, long enrolledAt, String userId, String username, List<String> allowedFactors, String serviceId, String serviceName, String serviceLogo, long syncCounter) {
        Checks.checkNotNull(deviceId, "deviceId");
        Checks.checkNotNull(deviceToken, "deviceToken");
        Checks.checkNotNull(totpSeed, "totpSeed");
        Checks.checkNotNull(userId, "userId");
        Checks.checkNotNull(allowedFactors, "allowedFactors");
        Checks.checkNotNull(serviceId, "serviceId");
        Checks.checkNotNull(serviceName, "serviceName");
        this.deviceId = deviceId;
        this.deviceToken = deviceToken;
        this.totpSeed = totpSeed;
        this.isEnrolled = isEnrolled;
        this.enrolledAt = enrolledAt;
        this.userId = userId;
        this.username = username;
        this.allowedFactors = allowedFactors;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceLogo = serviceLogo;
        this.syncCounter = syncCounter;
    }

    @Override
    public final String toString() {
        String deviceId = this.deviceId;
        String deviceToken = this.deviceToken;
        String totpSeed = this.totpSeed;
        boolean isEnrolled = this.isEnrolled;
        long enrolledAt = this.enrolledAt;
        String userId = this.userId;
        String username = this.username;
        List<String> allowedFactors = this.allowedFactors;
        String serviceId = this.serviceId;
        String serviceName = this.serviceName;
        String serviceLogo = this.serviceLogo;
        long syncCounter = this.syncCounter;
        // ConcatHelper.newBuilder starts the text with the first two name/value pairs; the rest
        // are appended in field order, and a null username or serviceLogo is written as "null" by
        // StringBuilder.append.
        StringBuilder builder = ConcatHelper.newBuilder("MigrationAccount(deviceId=", deviceId, ", deviceToken=", deviceToken, ", totpSeed=");
        builder.append(totpSeed);
        builder.append(", isEnrolled=");
        builder.append(isEnrolled);
        builder.append(", enrolledAt=");
        builder.append(enrolledAt);
        builder.append(", userId=");
        builder.append(userId);
        builder.append(", username=");
        builder.append(username);
        builder.append(", allowedFactors=");
        builder.append(allowedFactors);
        // ConcatHelper.appendAll adds the serviceId and serviceName pairs in one call before the
        // plain appends resume.
        ConcatHelper.appendAll(builder, ", serviceId=", serviceId, ", serviceName=", serviceName);
        builder.append(", serviceLogo=");
        builder.append(serviceLogo);
        builder.append(", syncCounter=");
        builder.append(syncCounter);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // The hash starts from deviceId and folds in each later field with a factor of 31, in the
        // same order that equals compares them.
        int result = this.deviceId.hashCode() * 31;
        int withToken = ConcatHelper.addHash(this.deviceToken, result, 31);
        int withSeed = ConcatHelper.addHash(this.totpSeed, withToken, 31);
        int enrolled = this.isEnrolled ? 1 : 0;
        // The boolean adds 1 when true and 0 when false before the next multiply.
        int withEnrolled = (withSeed + (enrolled != 0 ? 1 : enrolled)) * 31;
        // Long.hashCode XORs the high and low 32-bit halves of the value; e.g. enrolledAt
        // 4294967297 (2^32+1) contributes 0, and enrolledAt 5 contributes 5.
        int withEnrolledAt = (Long.hashCode(this.enrolledAt) + withEnrolled) * 31;
        int withUserId = ConcatHelper.addHash(this.userId, withEnrolledAt, 31);
        String str = this.username;
        // username may be null, so it adds 0 in that case instead of calling hashCode.
        int withUsername = (withUserId + (str == null ? 0 : str.hashCode())) * 31;
        int withFactors = (withUsername + this.allowedFactors.hashCode()) * 31;
        int withServiceId = ConcatHelper.addHash(this.serviceId, withFactors, 31);
        int withServiceName = ConcatHelper.addHash(this.serviceName, withServiceId, 31);
        String serviceLogo = this.serviceLogo;
        // serviceLogo is handled the same way as username; syncCounter is added last, with no
        // multiply after it.
        return Long.hashCode(this.syncCounter) + ((withServiceName + (serviceLogo != null ? serviceLogo.hashCode() : 0)) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MigrationAccount)) {
            return false;
        }
        MigrationAccount migrationAccount = (MigrationAccount) obj;
        // This stops at the first differing field; the boolean and the two longs are compared with
        // ==, and every reference field goes through Checks.areEqual.
        return Checks.areEqual(this.deviceId, migrationAccount.deviceId)
                && Checks.areEqual(this.deviceToken, migrationAccount.deviceToken)
                && Checks.areEqual(this.totpSeed, migrationAccount.totpSeed)
                && this.isEnrolled == migrationAccount.isEnrolled
                && this.enrolledAt == migrationAccount.enrolledAt
                && Checks.areEqual(this.userId, migrationAccount.userId)
                && Checks.areEqual(this.username, migrationAccount.username)
                && Checks.areEqual(this.allowedFactors, migrationAccount.allowedFactors)
                && Checks.areEqual(this.serviceId, migrationAccount.serviceId)
                && Checks.areEqual(this.serviceName, migrationAccount.serviceName)
                && Checks.areEqual(this.serviceLogo, migrationAccount.serviceLogo)
                && this.syncCounter == migrationAccount.syncCounter;
    }
}
