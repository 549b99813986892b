package com.alrenix.sdk.public_api.exception;

/**
 * A signature could not be generated with the keys held in the KeyStore.
 */
public final class FTSignatureException extends FTKeystoreException {

  /**
   * Both the message and the cause are passed through unchanged.
   */
  public FTSignatureException(String msg, Throwable cause) {
    super(msg, cause);
  }
}
