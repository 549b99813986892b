package com.alrenix.sdk.public_api.exception;

/**
 * The internal state of the SDK was corrupted.
 */
public class FTCorruptedStateException extends FTException {
  /**
   * The cause is null. The class is not final, so subclasses inherit this catch type.
   */
  public FTCorruptedStateException(String message) {
    super(message, null);
  }

  public FTCorruptedStateException(String message, Throwable cause) {
    super(message, cause);
  }
}
