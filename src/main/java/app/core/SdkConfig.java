package app.core;

import app.accounts.AccountRepository;
import config.LockConfigurationType;
import config.SdkConfiguration;

public final class SdkConfig {
    /**
     * Shared lock configuration of type PIN with optional biometrics.
     */
    public static final SdkConfiguration PIN_CONFIG  =
            new SdkConfiguration(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL, 90, true, false, false);
    public static final SdkConfig INSTANCE = new SdkConfig();

    /** Whether the app stores at least one account (the More tab's PIN entries need one). */
    public static boolean hasAccounts(AccountRepository repository) {
        return !repository.getAccounts().isEmpty();
    }

}
