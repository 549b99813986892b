package com.alrenix.sdk.public_api.exception;

/**
 * Denotes that the requested operation cannot be performed by the SDK.
 */
public final class FTInvalidStateException extends FTException {

  /**
   * The cause is always null; only the given message is kept.
   */
  public FTInvalidStateException(String msg) {
    super(msg, null);
  }
}
