/*
 * Outcome of a migration pass: the summaries that migrated and the SynthesisAccount pairs that
 * failed. equals compares both lists, and hashCode is the migrated hash times 31 plus the failed
 * hash.
 */
package app.accounts2;

import java.util.List;

import runtime.Checks;

import accounts.AccountSummary;

public final class SynthesisMigrationResult {

    public final List<AccountSummary> migratedAccounts;
    public final List<SynthesisAccount> failedAccounts;

    /**
     * Neither list is checked here, but hashCode dereferences both, so callers must pass non-null
     * lists even when they are empty.
     */
    public SynthesisMigrationResult(List<AccountSummary> migratedAccounts, List<SynthesisAccount> failedAccounts) {
        this.migratedAccounts = migratedAccounts;
        this.failedAccounts = failedAccounts;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SynthesisMigrationResult)) {
            return false;
        }
        SynthesisMigrationResult synthesisMigrationResult = (SynthesisMigrationResult) other;
        return Checks.areEqual(this.migratedAccounts, synthesisMigrationResult.migratedAccounts) && Checks.areEqual(this.failedAccounts, synthesisMigrationResult.failedAccounts);
    }

    @Override
    public final int hashCode() {
        return this.failedAccounts.hashCode() + (this.migratedAccounts.hashCode() * 31);
    }

    @Override
    public final String toString() {
        List<AccountSummary> migratedAccounts = this.migratedAccounts;
        List<SynthesisAccount> failedAccounts = this.failedAccounts;
        // Printing failedAccounts also prints each SynthesisAccount's JSON, through that class's
        // toString.
        return "SynthesisMigrationResult(migratedAccounts=" + migratedAccounts + ", failedAccounts=" + failedAccounts + ")";
    }
}
