package com.alrenix.sdk.public_api.exception;

/**
 * A precondition of the request failed.
 */
public final class FTApiPreconditionFailedException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiPreconditionFailedException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
