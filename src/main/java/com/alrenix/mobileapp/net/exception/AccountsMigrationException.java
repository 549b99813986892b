/*
 * Base checked exception for account migration errors; the marker subclasses pass null for both
 * message and cause.
 */
package com.alrenix.mobileapp.net.exception;

public class AccountsMigrationException extends Exception {
    public AccountsMigrationException() {
        super(null, null);
    }

    public AccountsMigrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
