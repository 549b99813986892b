/*
 * Immutable record of the specifics of one history event: the factor used, the type, the result,
 * the device type, the reason and the device IP, with value equality and a readable toString.
 * Every field may be null, and equals, hashCode and toString all accept null fields.
 */
package app.accounts2;

import runtime.Checks;

import helpers.ConcatHelper;

public final class AccountHistoryItemDetails {

    public final String factor;
    public final String type;
    public final String result;
    public final String deviceType;
    public final String reason;
    public final String deviceIp;

    /**
     * No argument is checked, so any mix of nulls makes a valid instance.
     */
    public AccountHistoryItemDetails(String factor, String type, String result, String deviceType, String reason, String deviceIp) {
        this.factor = factor;
        this.type = type;
        this.result = result;
        this.deviceType = deviceType;
        this.reason = reason;
        this.deviceIp = deviceIp;
    }

    @Override
    public final String toString() {
        String factor = this.factor;
        String type = this.type;
        String result = this.result;
        String deviceType = this.deviceType;
        String reason = this.reason;
        String deviceIp = this.deviceIp;
        StringBuilder builder = ConcatHelper.newBuilder("AccountHistoryItemDetails(factor=", factor, ", type=", type, ", result=");
        ConcatHelper.appendAll(builder, result, ", deviceType=", deviceType, ", reason=");
        // The output labels the last field deviceIP, with a capital IP, even though the field is
        // named deviceIp.
        return builder.append(reason).append(", deviceIP=").append(deviceIp).append(")").toString();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountHistoryItemDetails)) {
            return false;
        }
        AccountHistoryItemDetails accountHistoryItemDetails = (AccountHistoryItemDetails) other;
        if (!Checks.areEqual(this.factor, accountHistoryItemDetails.factor) || !Checks.areEqual(this.type, accountHistoryItemDetails.type) || !Checks.areEqual(this.result, accountHistoryItemDetails.result) || !Checks.areEqual(this.deviceType, accountHistoryItemDetails.deviceType) || !Checks.areEqual(this.reason, accountHistoryItemDetails.reason) || !Checks.areEqual(this.deviceIp, accountHistoryItemDetails.deviceIp)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String factor = this.factor;
        int last = 0;
        // A 31-multiplier chain runs over the six fields in declaration order, and each null
        // counts as 0. All fields null gives 0. If only factor is "a" (hash 97), the result is 97
        // times 31 to the fifth, which is 2777027647 and wraps in int arithmetic to -1517939649.
        int hashCode = (factor == null ? 0 : factor.hashCode()) * 31;
        String type = this.type;
        int hashCode2 = (hashCode + (type == null ? 0 : type.hashCode())) * 31;
        String result = this.result;
        int hashCode3 = (hashCode2 + (result == null ? 0 : result.hashCode())) * 31;
        String deviceType = this.deviceType;
        int hashCode4 = (hashCode3 + (deviceType == null ? 0 : deviceType.hashCode())) * 31;
        String reason = this.reason;
        int hashCode5 = (hashCode4 + (reason == null ? 0 : reason.hashCode())) * 31;
        String deviceIp = this.deviceIp;
        // last stays 0 for a null deviceIp. It is added without a further multiply, as the final
        // term of the chain.
        if (deviceIp != null) {
            last = deviceIp.hashCode();
        }
        return hashCode5 + last;
    }
}
