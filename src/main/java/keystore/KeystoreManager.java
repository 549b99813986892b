/*
 * Routes PIN encryption, signing and key housekeeping to the key store, choosing each key alias
 * from the KeyAccess mode and the configured lock type. configure must run first: it stores the
 * SdkConfiguration that requireConfig hands to several methods, checks it against the device lock
 * screen and may create the biometric invalidation keys. symmetricKeyAlias picks the AES key for
 * encryptPin and decryptPin and creates the PIN or prefs key on first use. asymmetricKeyAlias
 * picks the EC key used by signPayload and getPublicKey. Each store call casts keyStore to
 * KeyManager and runs through withKeyStore, execute, createKeys or deleteKeys.
 */
package keystore;

import android.app.KeyguardManager;

import app.auth2.BiometricHelper;

import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;
import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException;
import com.alrenix.sdk.public_api.exception.FTLockMechanismUnavailableException;
import com.alrenix.sdk.public_api.exception.FTSignatureException;

import config.LockConfigurationType;
import config.SdkConfiguration;

import app.crypto.AuthMethod;
import app.crypto.EncryptedPayload;
import app.crypto.EncryptionOutput;
import app.crypto.KeyAlias;
import app.crypto.KeyState;

import keystore2.DecryptTask;
import keystore2.EncryptTask;
import keystore2.KeyGenerationTask;
import keystore2.KeyManager;
import keystorage.CryptoStore;
import keystore2.KeyValidityCheck;
import keystore2.PublicKeyTask;
import keystore2.SignatureTask;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public final class KeystoreManager implements KeyStoreHelper {

    /**
     * Only used to ask isBiometricAvailable when deciding whether invalidation keys are needed.
     */
    public final BiometricHelper keystore;

    public final KeyguardManager keyguardManager;
    public final CryptoStore keyStore;

    /**
     * Null until configure runs, and reset to null by configure(null); requireConfig turns a null
     * here into FTInvalidStateException.
     */
    public SdkConfiguration config;

    /**
     * Used only by signV1, which does not touch the key store or the configuration.
     */
    public final V1Signer signer;

    public KeystoreManager(
            BiometricHelper keystore, KeyguardManager keyguardManager,
            CryptoStore keyStore, V1Signer signer
    ) {
        this.keystore = keystore;
        this.keyguardManager = keyguardManager;
        this.keyStore = keyStore;
        this.signer = signer;
    }

    /**
     * The alias lookup may first create the PIN or prefs key, so the first encryption for a mode
     * also generates its key.
     */
    public final EncryptionOutput encryptPin(final char[] pin, KeyAccess keyAccess) throws FTKeyNotFoundException, FTKeystoreOperationException {
        KeyAlias.AesKey keyAlias = symmetricKeyAlias(keyAccess);
        // keyStore must also be a KeyManager; every keystore call here casts it and would throw
        // ClassCastException otherwise.
        KeyManager engine = (KeyManager) keyStore;
        return engine.withKeyStore(new EncryptTask(keyAlias, pin, engine));
    }

    /**
     * Turns the lock type ordinal into a case label through SwitchMaps: ordinal 0 gives case 1 and
     * EcDefaultKey, ordinal 3 gives case 4 and EcPinKey. Any ordinal the map leaves at 0 reaches
     * default and throws NoWhenBranchMatchedException.
     */
    public final KeyAlias.BiometricKey asymmetricKeyAlias(LockConfigurationType lockType) {
        KeyAlias.BiometricKey alias;
        switch (SwitchMaps.LOCK_TYPE[lockType.ordinal()]) {
            case 1:
                alias = KeyAlias.BiometricKey.EcDefaultKey.INSTANCE;
                break;
            case 2:
                alias = KeyAlias.BiometricKey.BiometricsOnlyKey.INSTANCE;
                break;
            case 3:
                alias = KeyAlias.BiometricKey.BiometricsAndCredentialsKey.INSTANCE;
                break;
            case 4:
                alias = KeyAlias.BiometricKey.EcPinKey.INSTANCE;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return alias;
    }

    /** Returns the symmetric key for the given access, creating the PIN keys when they are missing. */
    public final KeyAlias.AesKey symmetricKeyAlias(KeyAccess keyAccess) {
        try {
            KeyAlias.AesKey alias;
            // DefaultAccess never creates a key; lock cases 1 and 4 share the no-biometric AES
            // key, and cases 2 and 3 share the biometric one.
            if (Objects.equals(keyAccess, KeyAccess.DefaultAccess.INSTANCE)) {
                LockConfigurationType lockType = requireConfig().lockType;
                switch (SwitchMaps.LOCK_TYPE[lockType.ordinal()]) {
                    case 1:
                    case 4:
                        alias = KeyAlias.AesKey.AesNoBioKey.INSTANCE;
                        break;
                    case 2:
                    case 3:
                        alias = KeyAlias.AesKey.AesBioKey.INSTANCE;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else if (keyAccess instanceof KeyAccess.PinAccess) {
                if (!hasPinKey()) {
                    SdkConfiguration configuration = requireConfig();
                    CryptoStore store = keyStore;
                    boolean unlockedDeviceRequired = configuration.unlockedDeviceRequired;
                    int validityDuration = configuration.unlockDuration;
                    int timed;
                    // A positive unlockDuration becomes the retry window; zero or a negative value
                    // both give RetryAuth(0), so 30 gives RetryAuth(30) and -5 gives RetryAuth(0).
                    if (validityDuration > 0) {
                        timed = 1;
                    } else {
                        timed = 0;
                    }
                    AuthMethod validity;
                    if (timed == 1) {
                        validity = new AuthMethod.RetryAuth(validityDuration);
                    } else {
                        if (timed != 0) {
                            throw new NoWhenBranchMatchedException();
                        }
                        validity = new AuthMethod.RetryAuth(0);
                    }
                    // Hardware backing is requested unless the configuration opts out.
                    boolean useHardwareSecurity = !configuration.skipHardwareSecurity;
                    KeyState.AesKeyState.AesPinBioKeyState spec = new KeyState.AesKeyState.AesPinBioKeyState(unlockedDeviceRequired, validity, useHardwareSecurity);
                    KeyManager engine = (KeyManager) store;
                    engine.execute(new KeyGenerationTask(spec, engine));
                }
                alias = KeyAlias.AesKey.AesPinBioKey.INSTANCE;
            } else {
                // Only the singletons match here, since equals is identity for these classes; null
                // or any other KeyAccess value ends in NoWhenBranchMatchedException.
                if (!Objects.equals(keyAccess, KeyAccess.BiometricAccess.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                CryptoStore store = keyStore;
                KeyAlias.AesKey.AesPrefsKey bioAlias = KeyAlias.AesKey.AesPrefsKey.INSTANCE;
                // The prefs key is generated with a default spec and needs no configuration, so
                // this branch works before configure.
                if (!((KeyManager) store).hasKey(bioAlias)) {
                    CryptoStore bioStore = keyStore;
                    KeyState.AesKeyState.AesPrefsKeyState spec = new KeyState.AesKeyState.AesPrefsKeyState();
                    KeyManager engine = (KeyManager) bioStore;
                    engine.execute(new KeyGenerationTask(spec, engine));
                }
                alias = bioAlias;
            }
            return alias;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * The signing key follows the current lock type, so the signature verifies only against the
     * public key getPublicKey returns for that same type.
     */
    public final String signPayload(String payload) throws FTSignatureException, FTKeystoreOperationException,
            FTKeyNotFoundException {
        try {
            LockConfigurationType lockType = requireConfig().lockType;
            CryptoStore store = keyStore;
            KeyAlias.BiometricKey alias = asymmetricKeyAlias(lockType);
            KeyManager engine = (KeyManager) store;
            Object signature = engine.withKeyStore(new SignatureTask(alias, payload));
            return (String) signature;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final void configure(SdkConfiguration configuration) throws FTKeystoreOperationException,
            FTLockMechanismUnavailableException, FTLockInvalidConfigurationException {
        // The configuration is stored before any check, so it stays set even when a check below
        // throws.
        config = configuration;
        // With a null configuration both conditionals yield null, so neither lock-screen check
        // fires and the message below never dereferences null.
        if (!isDeviceSecure() && ((configuration != null ? configuration.lockType : null) == LockConfigurationType.BIOMETRICS_ONLY
                || (configuration != null ? configuration.lockType : null) == LockConfigurationType.BIOMETRICS_OR_DEVICE_CREDENTIALS)) {
            throw new FTLockMechanismUnavailableException("Unable to launch configuration: " + configuration.lockType
                    + " on a Device without a secure lock-screen");
        }
        if (!isDeviceSecure() && configuration != null && configuration.unlockedDeviceRequired) {
            throw new FTLockMechanismUnavailableException("Unable to launch configuration unlockedDeviceRequired on a Device without a secure lock-screen");
        }
        // Invalidation keys are made only when requested and needsInvalidationKeys holds; case 1
        // rejects the request, cases 2 and 3 always create them, and case 4 creates them only once
        // a PIN key exists.
        if (configuration != null && configuration.invalidatedByBiometricChange && needsInvalidationKeys()) {
            LockConfigurationType lockType = configuration.lockType;
            switch (SwitchMaps.LOCK_TYPE[lockType.ordinal()]) {
                case 1:
                    throw new FTLockInvalidConfigurationException("Unable to invalidate biometric changes for lock configuration type NONE");
                case 2:
                case 3:
                    generateInvalidationKeys();
                    break;
                case 4:
                    if (hasPinKey()) {
                        generateInvalidationKeys();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resolves the alias the same way as encryptPin; for DefaultAccess it depends on the current
     * lock type, so the lock type must match the one used to encrypt.
     */
    public final char[] decryptPin(EncryptedPayload payload, KeyAccess keyAccess) throws FTKeyNotFoundException, FTKeystoreOperationException {
        KeyAlias.AesKey keyAlias = symmetricKeyAlias(keyAccess);
        KeyManager engine = (KeyManager) keyStore;
        return engine.withKeyStore(new DecryptTask(keyAlias, payload));
    }

    public final void generateInvalidationKeys() throws FTKeystoreOperationException {
        try {
            CryptoStore store = keyStore;
            // requireConfig runs inside the try, so a missing configuration is rethrown unchanged
            // as FTInvalidStateException.
            KeyState.BiometricKeyState.BiometricKeyStateSimple spec = new KeyState.BiometricKeyState.BiometricKeyStateSimple(!requireConfig().skipHardwareSecurity);
            ((KeyManager) store).createKeys(spec);
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Only the PIN AES key is removed; the next PinAccess lookup generates a fresh one.
     */
    public final void deletePinKey() throws FTKeystoreOperationException {
        try {
            CryptoStore store = keyStore;
            KeyAlias[] aliases = {KeyAlias.AesKey.AesPinBioKey.INSTANCE};
            ((KeyManager) store).deleteKeys(aliases);
            return;
        } catch (Throwable error) {
            // Any failure, checked or not, is wrapped with its cause in
            // FTKeystoreOperationException.
            throw new FTKeystoreOperationException("Unable to delete SDK PIN from storage", error);
        }
    }

    public final boolean isBiometricsInvalidated() {
        KeyManager engine = (KeyManager) keyStore;
        // The check result comes back boxed and is unboxed here.
        return engine.withKeyStore(new KeyValidityCheck()).booleanValue();
    }

    public final String getPublicKey() throws FTKeyNotFoundException, FTKeystoreOperationException {
        try {
            CryptoStore store = keyStore;
            // Needs a configuration for the lock type; without one requireConfig throws before any
            // store access.
            KeyAlias.BiometricKey alias = asymmetricKeyAlias(requireConfig().lockType);
            KeyManager engine = (KeyManager) store;
            Object publicKey = engine.withKeyStore(new PublicKeyTask(alias, engine));
            return (String) publicKey;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final boolean needsInvalidationKeys() {
        CryptoStore store = keyStore;
        KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey alias = KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey.INSTANCE;
        // True only when the detector key is absent, biometrics are available and the device has a
        // secure lock screen; the key lookup runs first and short-circuits the other two.
        return !((KeyManager) store).hasKey(alias) && keystore.isBiometricAvailable() && isDeviceSecure();
    }

    public final SdkConfiguration requireConfig() throws FTInvalidStateException {
        SdkConfiguration configuration = config;
        if (configuration == null) {
            throw new FTInvalidStateException("Keystore methods called before initialization");
        }
        return configuration;
    }

    /**
     * Synchronized on this manager, so concurrent v1 signings through it run one at a time; other
     * methods are not synchronized.
     */
    public final synchronized String signV1(String data) throws FTKeyNotFoundException, FTSignatureException {
        return signer.signV1(data);
    }

    public final boolean isDeviceSecure() {
        return keyguardManager.isDeviceSecure();
    }

    public final boolean hasPinKey() {
        CryptoStore store = keyStore;
        KeyAlias.AesKey.AesPinBioKey alias = KeyAlias.AesKey.AesPinBioKey.INSTANCE;
        return ((KeyManager) store).hasKey(alias);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Maps lock type ordinals to the case labels used above. */
    public static final class SwitchMaps {
        /**
         * Indexed by LockConfigurationType ordinal; an entry left at 0 sends the switch to its
         * default branch.
         */
        public static final int[] LOCK_TYPE;

        static {
            // Sized to the enum, so any constant beyond the first four keeps the value 0.
            int[] ordinals = new int[LockConfigurationType.values().length];
            try {
                ordinals[0] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                ordinals[1] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                ordinals[2] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                ordinals[3] = 4;
            } catch (NoSuchFieldError ignored) {}
            LOCK_TYPE = ordinals;
        }
    }
}
