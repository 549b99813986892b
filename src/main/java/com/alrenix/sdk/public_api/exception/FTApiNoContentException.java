package com.alrenix.sdk.public_api.exception;

/**
 * The requested action was not completed, because nothing was to be done.
 */
public final class FTApiNoContentException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiNoContentException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
