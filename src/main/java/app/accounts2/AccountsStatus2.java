/*
 * Immutable snapshot of account status: the per-account enrollments, the feature flags, the API
 * messages and whether a token reset is needed. The no-argument constructor gives an empty status,
 * with Kotlin's shared EmptyList for all three lists and no reset. Equality and hashing use all
 * four fields, so two snapshots with equal contents compare equal.
 */
package app.accounts2;

import androidx.appcompat.widget.ListHashing;

import kotlin.collections.EmptyList;

import java.util.List;

import runtime.Checks;

public final class AccountsStatus2 {

    public final List<AccountEnrollment> statuses;
    public final List<FeatureFlag2> featureFlags;
    public final List<ApiMessage2> messages;
    public final boolean needsTokenReset;

    public AccountsStatus2() {
        this(EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, false);
    }

    /**
     * All three lists must be non-null. They are stored without copying, so later changes to a
     * mutable list passed here show through.
     */
    public AccountsStatus2(List<AccountEnrollment> statuses, List<FeatureFlag2> featureFlags, List<ApiMessage2> messages, boolean needsTokenReset) {
        Checks.checkParameter(statuses, "statuses");
        Checks.checkParameter(featureFlags, "featureFlags");
        Checks.checkParameter(messages, "messages");
        this.statuses = statuses;
        this.featureFlags = featureFlags;
        this.messages = messages;
        this.needsTokenReset = needsTokenReset;
    }

    @Override
    public final int hashCode() {
        // The statuses hash times 31 seeds the chain, and featureFlags and then messages are
        // folded in through ListHashing.combineHash. The flag adds 1 when a reset is needed and 0
        // otherwise.
        int hash = ListHashing.combineHash(this.messages, ListHashing.combineHash(this.featureFlags, this.statuses.hashCode() * 31, 31), 31);
        int flag = this.needsTokenReset ? 1 : 0;
        if (flag != 0) {
            flag = 1;
        }
        return hash + flag;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountsStatus2)) {
            return false;
        }
        AccountsStatus2 accountsStatus2 = (AccountsStatus2) other;
        if (!Checks.areEqual(this.statuses, accountsStatus2.statuses) || !Checks.areEqual(this.featureFlags, accountsStatus2.featureFlags) || !Checks.areEqual(this.messages, accountsStatus2.messages) || this.needsTokenReset != accountsStatus2.needsTokenReset) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        List<AccountEnrollment> statuses = this.statuses;
        List<FeatureFlag2> featureFlags = this.featureFlags;
        List<ApiMessage2> messages = this.messages;
        boolean needsTokenReset = this.needsTokenReset;
        StringBuilder sb = new StringBuilder();
        // The printed label is AccountsStatus, without the 2.
        sb.append("AccountsStatus(statuses=");
        sb.append(statuses);
        sb.append(", featureFlags=");
        sb.append(featureFlags);
        sb.append(", messages=");
        sb.append(messages);
        sb.append(", needsTokenReset=");
        sb.append(needsTokenReset);
        sb.append(")");
        return sb.toString();
    }
}
