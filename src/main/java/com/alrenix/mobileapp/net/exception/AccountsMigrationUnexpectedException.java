/*
 * Message-less AccountsMigrationException subtype, recognised by its class alone.
 */
package com.alrenix.mobileapp.net.exception;

public final class AccountsMigrationUnexpectedException extends AccountsMigrationException {
    public AccountsMigrationUnexpectedException() {
        super(null, null);
    }
}
