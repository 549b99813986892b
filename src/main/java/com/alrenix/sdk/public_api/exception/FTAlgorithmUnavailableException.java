package com.alrenix.sdk.public_api.exception;

/**
 * One of the cryptographic algorithms used by the SDK is unavailable.
 */
public final class FTAlgorithmUnavailableException extends FTKeystoreException {

  /**
   * Only code in this package can construct it. Both message and cause are null.
   */
  protected FTAlgorithmUnavailableException() {
    super(null, null);
  }
}
