/*
 * Migration failure raised when an account is currently enrolled; the message is fixed and no
 * cause is attached.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * At least one account is enrolled
 */
public final class FTAccountsMigrationAccountsExistException
        extends FTAccountsMigrationException {

    public FTAccountsMigrationAccountsExistException() {
        super("Accounts migration is not possible - "
                + "There is at least one account currently enrolled on the device."
                , null);
    }
}
