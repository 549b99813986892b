/*
 * Back-end error for an archived device; the codes and message go unchanged to FTApiException.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * The current device is archived.
 */
public final class FTApiDeviceArchivedException extends FTApiException {

  public FTApiDeviceArchivedException(int errorCode, int errorSubcode,
      String msg) {
    super(errorCode, errorSubcode, msg);
  }
}
