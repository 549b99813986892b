package com.alrenix.sdk.public_api.exception;

/**
 * This exception is thrown if the lock configuration is invalid.
 */
public final class FTLockInvalidConfigurationException extends FTLockException {

  /**
   * The cause is always null; only the given message is kept.
   */
  public FTLockInvalidConfigurationException(String message) {
    super(message);
  }
}
