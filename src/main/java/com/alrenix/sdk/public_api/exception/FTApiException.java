/*
 * Base for back-end errors, keeping the numeric code and subcode as public final fields.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * An exception returned from the back-end.
 */
public abstract class FTApiException extends FTException {

  public final int errorCode;
  public final int errorSubcode;

  public FTApiException(int errorCode, int errorSubcode, String msg) {
    // The code is prefixed to the message, so 404 and "x" give "404: x", and no cause is set.
    super(errorCode + ": " + msg);
    this.errorCode = errorCode;
    this.errorSubcode = errorSubcode;
  }
}
