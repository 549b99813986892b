package com.alrenix.sdk.public_api.exception;

/**
 * The encrypted storage of the SDK was corrupted.
 */
public final class FTEncryptedStorageCorruptedException extends FTCorruptedStateException {
  /**
   * The cause is always null. It is caught by FTCorruptedStateException handlers.
   */
  public FTEncryptedStorageCorruptedException(String message) {
    super(message, null);
  }
}
