package com.alrenix.sdk.public_api.exception;

/**
 * The Biometric mechanism has been invalidated.
 */
public final class FTLockBiometricsInvalidatedException extends FTLockException {

  /**
   * Fixed message and no cause; resetting is the only suggested recovery.
   */
  public FTLockBiometricsInvalidatedException() {
    super("Biometrics have been invalidated. Please reset the SDK to continue");
  }
}
