package com.alrenix.sdk.public_api.exception;

/**
 * The SDK is running a blocking operation, so no other operation can start until it ends.
 */
public final class FTSDKBlockedException extends FTException {

  /**
   * Message only; the cause is null.
   */
  public FTSDKBlockedException(String message) {
    super(message, null);
  }
}
