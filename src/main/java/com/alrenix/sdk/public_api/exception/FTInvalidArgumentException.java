package com.alrenix.sdk.public_api.exception;

/**
 * An argument passed to the SDK was invalid.
 */
public final class FTInvalidArgumentException extends FTException {
  /**
   * The cause is always null; only the message describes the bad argument.
   */
  public FTInvalidArgumentException(String msg) {
    super(msg, null);
  }
}
