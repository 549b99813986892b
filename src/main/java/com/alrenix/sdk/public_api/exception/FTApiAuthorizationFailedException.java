package com.alrenix.sdk.public_api.exception;

/**
 * The request could not be authorized
 */
public final class FTApiAuthorizationFailedException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiAuthorizationFailedException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
