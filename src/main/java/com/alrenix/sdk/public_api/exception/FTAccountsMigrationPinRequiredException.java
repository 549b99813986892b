package com.alrenix.sdk.public_api.exception;

/**
 * The accounts migration requires a PIN
 */
public final class FTAccountsMigrationPinRequiredException extends FTAccountsMigrationException {

  /**
   * Only code in this package can construct it. Both message and cause are null.
   */
  protected FTAccountsMigrationPinRequiredException() {
    super(null, null);
  }
}
