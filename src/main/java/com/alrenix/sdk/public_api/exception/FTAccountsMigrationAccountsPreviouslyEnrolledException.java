/*
 * Migration failure raised when an account was enrolled on the device before; the message is fixed
 * and the cause is always null.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * At least one account has been previously enrolled
 */
public final class FTAccountsMigrationAccountsPreviouslyEnrolledException
        extends FTAccountsMigrationException {

    public FTAccountsMigrationAccountsPreviouslyEnrolledException() {
        super("Accounts migration is not possible - "
                + "There has been at least one account previously enrolled on the device."
                , null);
    }
}
