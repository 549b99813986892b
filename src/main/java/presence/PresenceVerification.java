package presence;

/**
 * The app's copy of the SDK's UserPresenceVerification: how the user proved presence. ModelMapper
 * maps each SDK constant one to one onto these.
 */
public enum PresenceVerification {
    APP_PIN,
    BIOMETRICS,
    DEVICE_CREDENTIALS,
    NONE,
    UNKNOWN
}
