package com.alrenix.sdk.public_api.exception;

/**
 * Thrown when the selected lock mechanism is not supported by the current device
 */
public final class FTLockMechanismUnavailableException extends FTLockException {

  public FTLockMechanismUnavailableException(String message) {
    super(message, null);
  }

  /**
   * The message is fixed and mentions biometrics whatever e says; details stay in the cause.
   */
  public FTLockMechanismUnavailableException(Throwable e) {
    super("Biometric are not supported on the device", e);
  }
}
