package com.alrenix.sdk.public_api.exception;

/**
 * One or more arguments provided are invalid or missing.
 */
public final class FTApiBadRequestException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiBadRequestException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
