package com.alrenix.sdk.model;

import com.squareup.moshi.Json;

/**
 * User presence verification options.
 */
public enum UserPresenceVerification {
  /**
   * Biometrics user presence verification.
   */
  @Json(name = "biometrics_any")
  BIOMETRICS("biometrics_any"),
  /**
   * App PIN user presence verification.
   */
  @Json(name = "app_specific_pin")
  APP_PIN("app_specific_pin"),
  /**
   * Device credentials user presence verification.
   */
  @Json(name = "device_credentials_any")
  DEVICE_CREDENTIALS("device_credentials_any"),
  /**
   * None user presence verification.
   */
  @Json(name = "none")
  NONE("none"),
  /**
   * Unknown user presence verification.
   */
  @Json(name = "android_any")
  UNKNOWN("android_any");

  private final String value;

  UserPresenceVerification(String value) {
    this.value = value;
  }

  public final String getValue() {
    return this.value;
  }
}
