package com.alrenix.sdk.public_api.exception;

/**
 * The session extra info could not be decrypted.
 */
public final class FTInvalidFormatException extends FTException {

  /**
   * The message is fixed whatever e is; details stay in the cause.
   */
  public FTInvalidFormatException(Throwable e) {
    super("Unable to decrypt session extra info", e);
  }
}
