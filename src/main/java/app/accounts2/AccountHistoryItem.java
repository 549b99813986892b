/*
 * Immutable value for one account history event: who, when, from which country, on which device,
 * and a details record. Equality and hashing cover all five fields, so equal items hash equally
 * and can serve as set or map keys. toString prints every field for logs.
 */
package app.accounts2;

import runtime.Checks;

import helpers.ConcatHelper;

public final class AccountHistoryItem {

    public final String userId;
    public final long timestamp;
    public final String country;
    public final AccountHistoryItemDetails details;
    public final String deviceId;

    /**
     * userId and country are checked as non-null. The timestamp has no range check, and details
     * and deviceId are stored as given.
     */
    public AccountHistoryItem(String userId, long timestamp, String country, AccountHistoryItemDetails details, String deviceId) {
        Checks.checkParameter(userId, "userId");
        Checks.checkParameter(country, "country");
        this.userId = userId;
        this.timestamp = timestamp;
        this.country = country;
        this.details = details;
        this.deviceId = deviceId;
    }

    @Override
    public final int hashCode() {
        String deviceId = this.deviceId;
        // Folds the fields with multiplier 31. userId times 31, plus the timestamp hash, is
        // multiplied by 31 and goes with country through addHash. The details hash is added, the
        // sum is multiplied by 31, and the deviceId hash is added last; a null deviceId counts as
        // 0.
        return (deviceId == null ? 0 : deviceId.hashCode()) + ((this.details.hashCode() + ConcatHelper.addHash(this.country, (Long.hashCode(this.timestamp) + (this.userId.hashCode() * 31)) * 31, 31)) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountHistoryItem)) {
            return false;
        }
        AccountHistoryItem accountHistoryItem = (AccountHistoryItem) other;
        // Any single differing field makes the items unequal, and timestamps must match as exact
        // longs.
        if (!Checks.areEqual(this.userId, accountHistoryItem.userId) || this.timestamp != accountHistoryItem.timestamp || !Checks.areEqual(this.country, accountHistoryItem.country) || !Checks.areEqual(this.details, accountHistoryItem.details) || !Checks.areEqual(this.deviceId, accountHistoryItem.deviceId)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        String userId = this.userId;
        long timestamp = this.timestamp;
        String country = this.country;
        AccountHistoryItemDetails details = this.details;
        String deviceId = this.deviceId;
        StringBuilder sb = new StringBuilder();
        sb.append("AccountHistoryItem(userId=");
        sb.append(userId);
        sb.append(", timestamp=");
        sb.append(timestamp);
        sb.append(", country=");
        sb.append(country);
        sb.append(", details=");
        sb.append(details);
        sb.append(", deviceId=");
        sb.append(deviceId);
        sb.append(")");
        return sb.toString();
    }
}
