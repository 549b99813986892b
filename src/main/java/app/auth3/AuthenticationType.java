/*
 * Enumerates the ways a user can authenticate, plus none and unknown.
 */
package app.auth3;

public enum AuthenticationType {
    BIOMETRICS,
    APP_PIN,
    DEVICE_CREDENTIALS,
    NONE,
    UNKNOWN
}
