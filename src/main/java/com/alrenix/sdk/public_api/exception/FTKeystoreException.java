package com.alrenix.sdk.public_api.exception;

/**
 * An exception related to the SDK's mechanism of saving keys in a Keystore.
 */
public abstract class FTKeystoreException extends FTException {

  /**
   * Abstract, so only its concrete keystore subclasses are ever thrown.
   */
  public FTKeystoreException(String message, Throwable cause) {
    super(message, cause);
  }
}
