package com.alrenix.sdk.public_api.exception;

/**
 * The request requires a PIN to authenticate the user, but the input was missing.
 */
public final class FTApiPinMissingException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiPinMissingException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
