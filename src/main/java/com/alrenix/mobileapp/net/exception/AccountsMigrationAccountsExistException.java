/*
 * Message-less AccountsMigrationException subtype, told apart only by its class.
 */
package com.alrenix.mobileapp.net.exception;

public final class AccountsMigrationAccountsExistException extends AccountsMigrationException {
    public AccountsMigrationAccountsExistException() {
        super(null, null);
    }
}
