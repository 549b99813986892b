/*
 * Lock failure that wraps the given throwable as its cause and reuses that throwable's message.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * Authentication was attempted unsuccessfully using the selected mechanism.
 */
public final class FTLockAuthenticationFailedException extends FTLockException {

  public FTLockAuthenticationFailedException(Throwable throwable) {
    super(messageOrDefault(throwable), throwable);
  }

  private static String messageOrDefault(Throwable throwable) {
    String message = throwable.getMessage();
    // throwable must not be null; when its message is null, the text "SDK Unlock failed" is used
    // instead.
    return message == null ? "SDK Unlock failed" : message;
  }
}
