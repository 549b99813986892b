package com.alrenix.sdk.public_api.exception;

/**
 * Denotes that the requested operation cannot be performed during the current state of the SDK.
 */
public final class FTInvalidOperationException extends FTException {
  /**
   * The cause is always null; only the given message is kept.
   */
  public FTInvalidOperationException(String msg) {
    super(msg, null);
  }
}
