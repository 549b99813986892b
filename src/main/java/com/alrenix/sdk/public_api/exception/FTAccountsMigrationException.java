/*
 * Base for account-migration failures, passing message and cause straight to FTException.
 */
package com.alrenix.sdk.public_api.exception;

/**
 * Accounts migration has failed
 */
public class FTAccountsMigrationException extends FTException {
  public FTAccountsMigrationException(String message, Throwable cause) {
    super(message, cause);
  }
}
