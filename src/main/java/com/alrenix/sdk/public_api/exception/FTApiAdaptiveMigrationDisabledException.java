package com.alrenix.sdk.public_api.exception;

/**
 * The enrollment cannot be migrated to adaptive auth because migration is disabled.
 */
public final class FTApiAdaptiveMigrationDisabledException extends FTApiException {

    /**
     * Both codes are zero and msg is null, so the message reads "0: null".
     */
    protected FTApiAdaptiveMigrationDisabledException() {
        super(0, 0, null);
    }
}
