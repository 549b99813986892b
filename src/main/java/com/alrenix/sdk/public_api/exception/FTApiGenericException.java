package com.alrenix.sdk.public_api.exception;

/**
 * A generic failure was returned by the back-end.
 */
public final class FTApiGenericException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiGenericException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
