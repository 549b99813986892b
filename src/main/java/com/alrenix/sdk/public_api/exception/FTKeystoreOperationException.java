package com.alrenix.sdk.public_api.exception;

/**
 * An operation on the KeyStore used by the SDK failed.
 */
public final class FTKeystoreOperationException extends FTKeystoreException {
  /**
   * Both the message and the cause are passed through unchanged.
   */
  public FTKeystoreOperationException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
