package com.alrenix.sdk.public_api.exception;

/**
 * The requested operation needs the SDK to be unlocked first (PIN or biometrics).
 */
public final class FTUnlockRequiredException extends FTLockException {

  /**
   * Message only; the cause is null.
   */
  public FTUnlockRequiredException(String message) {
    super(message);
  }
}
