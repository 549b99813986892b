package com.alrenix.sdk.public_api.exception;

/**
 * The SDK failed to recover its stored data.
 */
public class FTRecoveryException extends FTException {

  /**
   * Only subclasses or this package can construct it. The message is null.
   */
  protected FTRecoveryException() {
    super(null);
  }
}
