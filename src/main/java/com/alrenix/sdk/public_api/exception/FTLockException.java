package com.alrenix.sdk.public_api.exception;

/**
 * This exception represents an issue with the lock configuration of the SDK.
 */
public class FTLockException extends FTException {

  /**
   * Message only; the cause is null.
   */
  public FTLockException(String message) {
    super(message, null);
  }

  public FTLockException(String message, Throwable e) {
    super(message, e);
  }
}
