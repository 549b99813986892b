package com.alrenix.sdk.public_api.exception;

/**
 * The API call failed during the adaptive migration enrollment call.
 */
public final class FTApiAdaptiveMigrationFailedException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiAdaptiveMigrationFailedException(int errorCode,
      int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
