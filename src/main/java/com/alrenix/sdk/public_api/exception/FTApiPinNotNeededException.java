package com.alrenix.sdk.public_api.exception;

/**
 * The request does not need a PIN.
 */
public final class FTApiPinNotNeededException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiPinNotNeededException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
