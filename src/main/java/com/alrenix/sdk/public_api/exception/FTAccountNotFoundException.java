/*
 * Signals that no account was found, carrying only a message and no cause.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * No account was found.
 */
public final class FTAccountNotFoundException extends FTException {
  public FTAccountNotFoundException(String message) {
    super(message, null);
  }
}
