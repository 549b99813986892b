package app.pin;

/**
 * What the SDK PIN screen is opened for (intent extra MODE_KEY): create, verify, change or clear
 * the PIN, unlock or lock the SDK, or verify/create it for an accounts migration.
 */
public enum PinAction {
    CREATE_PIN,
    VERIFY,
    VERIFY_TO_CHANGE_PIN,
    CHANGE_PIN,
    VERIFY_TO_CLEAR_PIN,
    UNLOCK_MDK,
    LOCK,
    CREATE_PIN_TO_ACCOUNTS_MIGRATE,
    VERIFY_TO_ACCOUNTS_MIGRATE
}
