package com.alrenix.sdk.public_api.exception;

/**
 * The back-end reported that the content was not modified.
 */
public final class FTApiContentNotModifiedException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiContentNotModifiedException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
