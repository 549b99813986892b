package com.alrenix.sdk.public_api.exception;

/**
 * No route found for the given request
 */
public final class FTApiRouteNotFoundException extends FTApiException {

  /**
   * Both codes pass through unchanged; the subcode appears only in its field, not in the message.
   */
  public FTApiRouteNotFoundException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
