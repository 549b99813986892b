package com.alrenix.sdk.public_api.exception;

/**
 * The flow binding related functionality, which this operation touches upon, is forbidden.
 */
public final class FTApiFlowBindingForbiddenException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiFlowBindingForbiddenException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
