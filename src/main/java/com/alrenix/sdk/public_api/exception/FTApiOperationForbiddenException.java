package com.alrenix.sdk.public_api.exception;

/**
 * The operation has been forbidden by the back-end.
 */
public final class FTApiOperationForbiddenException extends FTApiException {
  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiOperationForbiddenException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }

}
