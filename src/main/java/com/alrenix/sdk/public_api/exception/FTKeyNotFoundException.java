package com.alrenix.sdk.public_api.exception;

/**
 * The requested cryptographic key could not be found.
 */
public final class FTKeyNotFoundException extends FTKeystoreException {
  /**
   * The cause is always null. It is caught by FTKeystoreException handlers.
   */
  public FTKeyNotFoundException(String message) {
    super(message, null);
  }
}
