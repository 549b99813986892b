/*
 * Back-end error for an internal server failure; the codes and message go unchanged to
 * FTApiException.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * An internal server failure occurred.
 */
public final class FTApiInternalServerException extends FTApiException {

  public FTApiInternalServerException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
