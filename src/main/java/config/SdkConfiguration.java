package config;

import config.LockConfigurationType;

/**
 * Lock settings the app gives to SdkManager.initialize(): the lock type, how long an unlock lasts
 * (seconds), and how the keys behind the lock are created.
 */
public final class SdkConfiguration {

    public final LockConfigurationType lockType;

    public final int unlockDuration;

    public final boolean invalidatedByBiometricChange;

    public final boolean unlockedDeviceRequired;

    public final boolean skipHardwareSecurity;

    /** Biometric retries allowed for a key; 0 means none. */
    public final int retryCount;

    /** An ephemeral configuration keeps its keys out of backup/persistence. */
    public final boolean ephemeral;

    public SdkConfiguration(LockConfigurationType lockType, int unlockDuration, boolean invalidatedByBiometricChange,
            boolean unlockedDeviceRequired, boolean skipHardwareSecurity) {
        this(lockType, unlockDuration, invalidatedByBiometricChange, unlockedDeviceRequired, skipHardwareSecurity, 0, false);
    }

    public SdkConfiguration(LockConfigurationType lockType, int unlockDuration, boolean invalidatedByBiometricChange,
            boolean unlockedDeviceRequired, boolean skipHardwareSecurity, int retryCount, boolean ephemeral) {
        this.lockType = lockType;
        this.unlockDuration = unlockDuration;
        this.invalidatedByBiometricChange = invalidatedByBiometricChange;
        this.unlockedDeviceRequired = unlockedDeviceRequired;
        this.skipHardwareSecurity = skipHardwareSecurity;
        this.retryCount = retryCount;
        this.ephemeral = ephemeral;
    }
}
