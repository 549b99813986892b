/*
 * Immutable feature flag with a numeric id, a required name, an optional description, an on/off
 * state and an optional list of parameters. equals and hashCode cover all five fields, and they
 * treat a null description or params list as a value of its own.
 */
package app.accounts2;

import java.util.List;

import runtime.Checks;

import helpers.ConcatHelper;

public final class FeatureFlag2 {

    public final long id;
    public final String name;
    public final String description;
    public final boolean isEnabled;
    public final List<FeatureFlagParam2> params;

    public FeatureFlag2(long id, String name, String description, boolean isEnabled, List<FeatureFlagParam2> params) {
        Checks.checkParameter(name, "name");
        this.id = id;
        this.name = name;
        this.description = description;
        this.isEnabled = isEnabled;
        this.params = params;
    }

    @Override
    public final int hashCode() {
        // The id's Long.hashCode times 31 seeds the chain, with name folded in. The description
        // hash (0 when null) is added and the sum is multiplied by 31. Then 1 or 0 for isEnabled
        // is added, the sum is multiplied by 31 again, and the params hash (0 when null) is added.
        // For id 1 the seed is 31.
        int hash = ConcatHelper.addHash(this.name, Long.hashCode(this.id) * 31, 31);
        String description = this.description;
        int descriptionHash = description == null ? 0 : description.hashCode();
        int enabled = this.isEnabled ? 1 : 0;
        if (enabled != 0) {
            enabled = 1;
        }
        return (this.params == null ? 0 : this.params.hashCode()) + ((((descriptionHash + hash) * 31) + enabled) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FeatureFlag2)) {
            return false;
        }
        FeatureFlag2 featureFlag2 = (FeatureFlag2) other;
        if (this.id != featureFlag2.id || !Checks.areEqual(this.name, featureFlag2.name) || !Checks.areEqual(this.description, featureFlag2.description) || this.isEnabled != featureFlag2.isEnabled || !Checks.areEqual(this.params, featureFlag2.params)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // The printed label is FeatureFlag, without the 2.
        return "FeatureFlag(id=" + this.id + ", name=" + this.name + ", description=" + this.description + ", isEnabled=" + this.isEnabled + ", params=" + this.params + ")";
    }
}
