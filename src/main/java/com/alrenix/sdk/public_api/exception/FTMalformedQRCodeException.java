package com.alrenix.sdk.public_api.exception;

/**
 * The data embedded in the QR Code was not usable.
 */
public final class FTMalformedQRCodeException extends FTException {

  /**
   * The cause is null; use the two-argument form to keep a cause.
   */
  public FTMalformedQRCodeException(String message) {
    super(message, null);
  }

  public FTMalformedQRCodeException(String message, Throwable cause) {
    super(message, cause);
  }
}
