/*
 * Immutable value holder for one migratable account: a user id, username, device id and a
 * flow-binding flag. The constructor passes each string to Checks.checkNotNull before storing it.
 * hashCode calls userId.hashCode and deviceId.hashCode directly, so it relies on those fields
 * being set. equals and hashCode cover the same four fields, keeping equal objects hashing alike.
 */
package migration3;

import helpers.ConcatHelper;

import runtime.Checks;

public final class MigratableAccountInfo2 {

    public final String userId;

    public final String username;
    public final boolean flowBindingEnabled;

    public final String deviceId;

    public MigratableAccountInfo2(String userId, String username, boolean flowBindingEnabled, String deviceId) {
        Checks.checkNotNull(userId, "userId");
        Checks.checkNotNull(username, "username");
        Checks.checkNotNull(deviceId, "deviceId");
        this.userId = userId;
        this.username = username;
        this.flowBindingEnabled = flowBindingEnabled;
        this.deviceId = deviceId;
    }

    @Override
    public final int hashCode() {
        // Starts from userId's hash times 31, then hands that running value, username and the
        // multiplier 31 to ConcatHelper.addHash.
        int result = userId.hashCode() * 31;
        int withUsername = ConcatHelper.addHash(username, result, 31);
        int flowBinding = flowBindingEnabled ? 1 : 0;
        // The flag adds 1 when true and 0 when false; e.g. with flowBindingEnabled true the result
        // is deviceId.hashCode() + (withUsername + 1) * 31.
        return deviceId.hashCode() + ((withUsername + (flowBinding != 0 ? 1 : flowBinding)) * 31);
    }

    @Override
    public final String toString() {
        String userId = this.userId;
        String username = this.username;
        boolean flowBindingEnabled = this.flowBindingEnabled;
        String deviceId = this.deviceId;
        StringBuilder builder = ConcatHelper.newBuilder("MigratableAccountInfo(userId=", userId, ", username=", username, ", flowBindingEnabled=");
        builder.append(flowBindingEnabled);
        builder.append(", deviceId=");
        builder.append(deviceId);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MigratableAccountInfo2)) {
            return false;
        }
        MigratableAccountInfo2 migratableAccountInfo = (MigratableAccountInfo2) obj;
        // Fields are compared in declaration order and the method returns false at the first
        // mismatch; the boolean is compared with != rather than through Checks.
        if (!Checks.areEqual(userId, migratableAccountInfo.userId)) {
            return false;
        }
        if (!Checks.areEqual(username, migratableAccountInfo.username)) {
            return false;
        }
        if (flowBindingEnabled != migratableAccountInfo.flowBindingEnabled) {
            return false;
        }
        return Checks.areEqual(deviceId, migratableAccountInfo.deviceId);
    }
}
