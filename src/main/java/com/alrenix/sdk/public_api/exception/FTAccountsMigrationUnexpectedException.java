package com.alrenix.sdk.public_api.exception;

/**
 * There was an unexpected exception during migration
 */
public final class FTAccountsMigrationUnexpectedException extends FTAccountsMigrationException {

  /**
   * Fixed message about the missing lock configuration; the cause is always null.
   */
  public FTAccountsMigrationUnexpectedException() {
    super("Unable to perform migration without a selected SDK Lock Configuration.", null);
  }

}
