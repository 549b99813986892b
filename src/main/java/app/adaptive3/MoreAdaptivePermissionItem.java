/*
 * Immutable list row holding a type number, an optional title and optional extras, used as the
 * items of PermissionsAdapter. equals and hashCode cover all three fields, so two rows count as
 * the same only when type, title and extras all match.
 */
package app.adaptive3;

import kotlin.jvm.internal.Intrinsics;

import enums.IntHashing;

public final class MoreAdaptivePermissionItem {
    public final Object extras;
    public final String title;
    public final int type;

    // Bit 2 of the mask drops the title; extras are always left empty here
    public MoreAdaptivePermissionItem(int n, String string, int defaultsMask) {
        // For example, mask 6 gives 6 & 2 = 2 and drops the title, while mask 4 gives 0 and keeps
        // it.
        this(n, (defaultsMask & 2) != 0 ? null : string, null);
    }

    /**
     * Extras may be any object, such as a permission check result or a Boolean, and row equality
     * relies on that object's own equals.
     */
    public MoreAdaptivePermissionItem(int n, String string, Object object) {
        // 0 stands for a null type and throws.
        IntHashing.ordinal(n);
        this.type = n;
        this.title = string;
        this.extras = object;
    }

    @Override
    public final int hashCode() {
        // Hashes the ordinal rather than the raw type. Equal types give equal ordinals, so the
        // result stays consistent with equals.
        int n = IntHashing.ordinal(this.type) * 31;
        String string = this.title;
        int n2 = (n + (string == null ? 0 : string.hashCode())) * 31;
        Object object = this.extras;
        return n2 + (object != null ? object.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("MoreAdaptivePermissionItem(type=");
        // The enum name is looked up by ordinal, so an ordinal outside PermissionsListType's range
        // throws ArrayIndexOutOfBoundsException here.
        String string = PermissionsListType.values()[IntHashing.ordinal(this.type)].name();
        stringBuilder.append(string);
        stringBuilder.append(", title=");
        stringBuilder.append(this.title);
        stringBuilder.append(", extras=");
        stringBuilder.append(this.extras);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MoreAdaptivePermissionItem)) {
            return false;
        }
        MoreAdaptivePermissionItem other = (MoreAdaptivePermissionItem) object;
        if (this.type != other.type) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.extras, other.extras)) {
            return false;
        }
        return true;
    }
}
