package com.alrenix.sdk.public_api.exception;

/**
 * The PIN associated with the request was incorrect.
 */

public final class FTApiPinIncorrectException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiPinIncorrectException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
