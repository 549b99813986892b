package com.alrenix.sdk.public_api.exception;

/**
 * An error occurred during a migration
 */
public final class FTMigrationFailedException
    extends FTException {

  /**
   * Both the message and the cause are passed through unchanged.
   */
  public FTMigrationFailedException(String msg,
      Throwable cause) {
    super(msg, cause);
  }
}
