/*
 * Groups a list of migratable accounts with two flags, adaptiveEnabled and pinProtected, in final
 * fields. The three-argument constructor stores the list reference as given, with no null check or
 * copy, so equality and hashing follow whatever list the caller passed in.
 */
package migration3;

import runtime.Checks;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class MigratableAccounts {

    public final List<MigratableAccountInfo2> migratableAccountInfos;

    public final boolean adaptiveEnabled;

    public final boolean pinProtected;

    public MigratableAccounts(List<MigratableAccountInfo2> migratableAccountInfos, boolean adaptiveEnabled, boolean pinProtected) {
        this.migratableAccountInfos = migratableAccountInfos;
        this.adaptiveEnabled = adaptiveEnabled;
        this.pinProtected = pinProtected;
    }

    /**
     * The no-arg form uses the shared empty list, with both flags false.
     */
    public MigratableAccounts() {
        List<MigratableAccountInfo2> filters = CollectionsKt.emptyList();
        this.migratableAccountInfos = filters;
        this.adaptiveEnabled = false;
        this.pinProtected = false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MigratableAccounts)) {
            return false;
        }
        MigratableAccounts migratableAccounts = (MigratableAccounts) obj;
        if (!Checks.areEqual(migratableAccountInfos, migratableAccounts.migratableAccountInfos)) {
            return false;
        }
        if (adaptiveEnabled != migratableAccounts.adaptiveEnabled) {
            return false;
        }
        return pinProtected == migratableAccounts.pinProtected;
    }

    @Override
    public final int hashCode() {
        // The list is dereferenced directly here, so hashing requires a non-null list, while
        // equals goes through Checks.areEqual.
        int hashCode = migratableAccountInfos.hashCode() * 31;
        int adaptive = adaptiveEnabled ? 1 : 0;
        // Each flag adds 1 when true and 0 when false; e.g. an empty list (List hash 1) with both
        // flags true gives (1*31+1)*31+1 = 993.
        int result = (hashCode + (adaptive != 0 ? 1 : adaptive)) * 31;
        int pin = pinProtected ? 1 : 0;
        return result + (pin == 0 ? pin : 1);
    }

    @Override
    public final String toString() {
        // The list is printed through its own toString, so its elements appear in
        // MigratableAccountInfo(...) form.
        return "MigratableAccounts(migratableAccountInfos=" + this.migratableAccountInfos + ", adaptiveEnabled=" + this.adaptiveEnabled + ", pinProtected=" + this.pinProtected + ")";
    }
}
