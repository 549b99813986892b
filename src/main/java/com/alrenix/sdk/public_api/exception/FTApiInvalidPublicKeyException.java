package com.alrenix.sdk.public_api.exception;

/**
 * The provided app public key is not valid.
 */
public final class FTApiInvalidPublicKeyException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiInvalidPublicKeyException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
