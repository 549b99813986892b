package com.alrenix.sdk.public_api.exception;

import java.io.IOException;

/**
 * Generic, base class for all exceptions thrown by the SDK.
 */
public class FTException extends IOException {

  /**
   * Extends IOException, so any handler catching IOException also catches every SDK exception.
   */
  public FTException(String message) {
    super(message, null);
  }


  public FTException(String message, Throwable cause) {
    super(message, cause);
  }
}
