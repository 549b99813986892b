/*
 * Migration exception with null message and cause; it is told apart by its type.
 */
package com.alrenix.mobileapp.net.exception;

public final class AccountMigrationNoMigrationInfoException extends AccountsMigrationException {
    public AccountMigrationNoMigrationInfoException() {
        super(null, null);
    }
}
