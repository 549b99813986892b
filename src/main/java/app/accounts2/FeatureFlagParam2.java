/*
 * Immutable flag parameter: whether it is enabled and which service ids it applies to. The
 * no-argument constructor gives a disabled parameter with Kotlin's shared empty list, and the
 * other constructor requires a non-null list.
 */
package app.accounts2;

import kotlin.collections.EmptyList;

import java.util.List;

import runtime.Checks;

public final class FeatureFlagParam2 {

    public final boolean isEnabled;
    public final List<String> serviceIds;

    public FeatureFlagParam2() {
        EmptyList empty = EmptyList.INSTANCE;
        this.isEnabled = false;
        this.serviceIds = empty;
    }

    public FeatureFlagParam2(boolean isEnabled, List<String> serviceIds) {
        Checks.checkParameter(serviceIds, "serviceIds");
        this.isEnabled = isEnabled;
        this.serviceIds = serviceIds;
    }

    @Override
    public final int hashCode() {
        int enabled = this.isEnabled ? 1 : 0;
        if (enabled != 0) {
            enabled = 1;
        }
        // The result is 31 when enabled and 0 otherwise, plus the list hash. An enabled parameter
        // with an empty list that follows the List hash contract gives 31 + 1 = 32.
        return this.serviceIds.hashCode() + (enabled * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeatureFlagParam2)) {
            return false;
        }
        FeatureFlagParam2 featureFlagParam2 = (FeatureFlagParam2) other;
        if (this.isEnabled != featureFlagParam2.isEnabled || !Checks.areEqual(this.serviceIds, featureFlagParam2.serviceIds)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // The printed label is FeatureFlagParam, without the 2.
        return "FeatureFlagParam(isEnabled=" + this.isEnabled + ", serviceIds=" + this.serviceIds + ")";
    }
}
