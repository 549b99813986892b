package auth;

/**
 * How the user unlocked the SDK: with the SDK's own PIN, with biometrics, or with biometrics or
 * the device credential. Offered according to the lock configuration type.
 */
public enum AuthMethod {
    SDK_PIN,
    BIOMETRICS,
    BIOMETRICS_OR_DEVICE_CREDENTIALS
}
