/*
 * Migration exception with null message and cause; its class alone carries meaning.
 */
package com.alrenix.mobileapp.net.exception;

public final class AccountsMigrationAccountsPreviouslyEnrolledException extends AccountsMigrationException {
    public AccountsMigrationAccountsPreviouslyEnrolledException() {
        super(null, null);
    }
}
