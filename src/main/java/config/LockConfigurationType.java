package config;

/**
 * How the SDK is locked: not at all, with biometrics only, with biometrics or the device
 * credential, or with the SDK's own PIN (biometrics optional). The order is relied on by the
 * ordinal switch maps (KeystoreManager.SwitchMaps). The name, lowercased, is sent to the backend.
 */
public enum LockConfigurationType {
    NONE,
    BIOMETRICS_ONLY,
    BIOMETRICS_OR_DEVICE_CREDENTIALS,
    SDK_PIN_WITH_BIOMETRICS_OPTIONAL
}
