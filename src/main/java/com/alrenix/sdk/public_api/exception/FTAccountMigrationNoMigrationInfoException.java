package com.alrenix.sdk.public_api.exception;

/**
 * Accounts migration is not possible because no migration info is available.
 */
public final class FTAccountMigrationNoMigrationInfoException extends FTAccountsMigrationException {

  /**
   * The cause is always null; only the given message is kept.
   */
  public FTAccountMigrationNoMigrationInfoException(String message) {
    super(message, null);
  }
}
