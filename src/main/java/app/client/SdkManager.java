/*
 * Runs the SDK's life cycle through static state. initialize() builds the dependency graph, checks
 * the requested lock configuration against the device, creates or verifies keystore keys, upgrades
 * older storage, and only then moves the shared view state out of Uninitialized. isInitialized()
 * reads that state, so createClient() works only after a successful initialize(), and initialize()
 * refuses to run while the state is anything else. initialize() copies helpers from the DI
 * component into static fields that the other methods read; a field still null throws an
 * uninitialized-property exception naming it. startAdaptive() turns on environment scanning and
 * stores a flag, so each later initialize() turns it on again.
 */
package app.client;

import di.AlrenixClient;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import accounts.AccountDbHelper;
import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;
import accounts.KeystoreAccountMapper;

import account.ModelMapper;

import app.adaptive.AdaptiveDependencies;
import app.adaptive.NoOpCollectionSink;
import app.adaptive.UploadOnCollectionListener;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.collections.ArraysKt;

import com.alrenix.sdk.adaptive.AdaptiveSDK;
import com.alrenix.sdk.adaptive.db.AdaptiveDB;
import com.alrenix.sdk.model.UserPresenceVerification;
import com.alrenix.sdk.public_api.exception.FTCorruptedStateException;
import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreException;
import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException;
import com.alrenix.sdk.public_api.exception.FTLockMechanismUnavailableException;
import com.alrenix.sdk.public_api.exception.FTMigrationFailedException;
import com.google.gson.Gson;

import config.LockConfigurationType;
import config.LockState;
import config.SdkConfiguration;

import kotlinx.coroutines.GlobalScope;
import coroutines.DispatcherProvider;

import app.crypto.AuthMethod;
import app.crypto.KeyAlias;
import app.crypto.KeyState;

import app.di.SdkComponent;
import app.di.SdkInitializer;

import encoding.Base64Helper;

import app.signing.FlowExecutor;

import migration2.AccountMigrationFlow;
import migration2.RetrieveMigrationTokenFlow;

import keystore2.CreateKeysAction;
import keystore2.KeyManager;
import keystorage.CryptoStore;

import keystore.KeyStoreHelper;
import keystore.KeystoreManager;

import kotlin.Unit;

import app.lock.LockHelper;

import device.migration.PreferencesMigrationSource;
import device.migration.MigrationDevice;
import device.migration.LockMigrator;

import accounts.AccountSummary;

import androidx.room.RoomDatabase;

import runtime.Checks;

import data.DatabaseHolder;

import app.adaptive2.AdaptiveScanManager;
import scanning.ScanCoroutine;
import scanning.ScanSource;

import flags.FlagStore;

import sensors.BluetoothHelper;
import sensors.LocationHelper;
import sensors.ScanStorage;

import app.auth2.BiometricHelper;
import app.auth2.DeviceInfoProvider;
import app.auth2.SdkConfig;
import app.auth2.SdkPinStore;
import app.auth2.SdkViewState;
import app.auth2.EncryptedPrefsStore;

import kotlin.text.StringsKt;

import app.upload.PendingUploadsFlow;

import app.wifi.WifiDirectMonitor;
import app.wifi.WifiScanner;
import app.wifi.WifiServiceResolver;

import java.util.List;
import java.util.Objects;

/**
 * Holds no instance state: every member is static, and INSTANCE and instanceRef refer to the same
 * object.
 */
public final class SdkManager {

    /**
     * This field and the static fields below stay null until initialize() fills them, and
     * initialize() fills them again on each run. Every reader checks for null and throws an
     * uninitialized-property exception naming the field, instead of failing later with a
     * NullPointerException.
     */
    public static KeyStoreHelper keystoreHelper;

    public static EncryptedPrefsStore storageHelper;

    public static BiometricHelper biometricsHelper;

    public static AdaptiveDependencies adaptiveHelper;

    public static AccountRepository sqlDb;
    
    public static Gson gson;

    public static AlrenixClient sdkClient;

    public static final SdkManager INSTANCE = new SdkManager();

    public static final SdkManager instanceRef = SdkManager.INSTANCE;

    /**
     * Captured once when the class loads and never replaced. Callers read and write its state
     * value, and isInitialized() treats only LockState.Uninitialized as not initialized.
     */
    public static final SdkViewState sdkState;

    static {
        // Loading this class touches SdkInitializer, so its DI holder must be readable before
        // initialize() has built anything.
        SdkInitializer initializer = SdkInitializer.INSTANCE;
        // Retrieve SdkViewState instance for later use
        sdkState = (SdkViewState) SdkInitializer.INSTANCE.getDiHolder().instance;
    }

    /**
     * Needs initialize() to have filled storageHelper and adaptiveHelper, since both are read
     * first. The one-time setup runs only while AdaptiveSDK reports not started, and the listener
     * swap runs only while it reports disabled, so repeated calls skip both. The lifecycle
     * observer at the end is added on every call.
     */
    public static void startAdaptive(Application application) {
        Checks.checkNotNullParameter(application, "application");
        EncryptedPrefsStore storageHelper2 = storageHelper;
        if (storageHelper2 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // Persisted before any setup step. Even if setup below throws, the end of initialize()
        // sees this flag and calls this method again on the next run.
        storageHelper2.putValue("PREF_FLAG_ADAPTIVE_ENABLED", Boolean.TRUE);
        AdaptiveDependencies updateListener = adaptiveHelper;
        if (updateListener == null) {
            Checks.throwUninitializedPropertyAccessException("adaptiveHelper");
            throw null;
        }
        AdaptiveSDK adaptiveSDK = AdaptiveSDK.INSTANCE;
        NoOpCollectionSink singleListener = NoOpCollectionSink.INSTANCE;
        UploadOnCollectionListener updateListener2 = new UploadOnCollectionListener(updateListener);
        Objects.requireNonNull(adaptiveSDK);
        // The setup below runs once per process; setStarted(true) is its last step, so a failure
        // part-way leaves the flag false and a later call repeats the setup.
        if (!adaptiveSDK.isStarted()) {
            adaptiveSDK.setApp(application);
            application.getSharedPreferences("adaptive_prefs", 0);
            com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
            builder.serializeNulls();
            builder.create();
            // Built only when the holder is still empty. With both destructive fallbacks, a schema
            // change with no migration path, upgrade or downgrade, recreates the adaptive tables
            // instead of failing to open.
            if (DatabaseHolder.adaptiveDb == null) {
                RoomDatabase.Builder databaseBuilder = androidx.room.Room.databaseBuilder(application, AdaptiveDB.class, "adaptive-database");
                databaseBuilder.fallbackToDestructiveMigrationOnDowngrade();
                databaseBuilder.fallbackToDestructiveMigration();
                DatabaseHolder.adaptiveDb = (AdaptiveDB) databaseBuilder.build();
            }
            AdaptiveScanManager scanManager = AdaptiveScanManager.INSTANCE;
            // Makes the scan manager the receiver for the location, Bluetooth and Wi-Fi helpers,
            // and gives each helper its system service from the application context.
            AdaptiveScanManager.storageHelper = new ScanStorage(application);
            LocationHelper.scanManager = scanManager;
            LocationHelper.locationManager = application.getSystemService(LocationManager.class);
            BluetoothHelper bluetoothHelper = BluetoothHelper.INSTANCE;
            BluetoothHelper.scanManager = scanManager;
            BluetoothHelper.bluetoothManager = application.getSystemService(BluetoothManager.class);
            WifiScanner.wifiManager = application.getSystemService(WifiManager.class);
            WifiScanner.connectivityManager = application.getSystemService(ConnectivityManager.class);
            SharedPreferences sharedPreferences = application.getSharedPreferences("prefstest", 0);
            Checks.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026(PREFS_KEY, MODE_PRIVATE)");
            WifiScanner.scanListener = scanManager;
            ScanSource nsdHelper = new ScanSource(application);
            AdaptiveScanManager.nsdHelper = nsdHelper;
            // The resolver wraps the same ScanSource it is attached to, so resolved services flow
            // back through that source.
            nsdHelper.resolveListener = new WifiServiceResolver(nsdHelper);
            AdaptiveScanManager.p2pHelper = new WifiDirectMonitor(application, new WifiDirectMonitor.Listener() {});
            // Launched on GlobalScope with the background dispatcher, so the scan loop is not tied
            // to any lifecycle owner.
            BuildersKt.launch(GlobalScope.INSTANCE, DispatcherProvider.background, CoroutineStart.DEFAULT, new ScanCoroutine(null));
            // Registers the SDK's receiver for scan-result broadcasts. Registration happens before
            // started is set, so a failed registration leaves started false and the setup is
            // attempted again on the next call.
            application.registerReceiver(adaptiveSDK.getSdk(), adaptiveSDK.getScanResultsFilter());
            adaptiveSDK.setStarted(true);
        }
        // Enabling is tracked apart from starting. Here AdaptiveScanManager.updateListener
        // receives the no-op sink, and singleListener receives the upload listener that wraps
        // adaptiveHelper.
        if (!adaptiveSDK.isEnabled()) {
            adaptiveSDK.setEnabled(true);
            AdaptiveScanManager adaptiveScanManager2 = AdaptiveScanManager.INSTANCE;
            AdaptiveScanManager.updateListener = singleListener;
            AdaptiveScanManager.singleListener = updateListener2;
        }
        // Once enabled: a process already in front scans at once, as each later resume does.
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(adaptiveSDK);
    }

    /**
     * Builds a new ToolbarLargeBinding on each call and caches nothing. Before initialize()
     * succeeds it throws FTInvalidStateException. Every component dependency of the migration flow
     * must be non-null, and any failure leaves this method unwrapped through sneakyThrow.
     */
    public static ToolbarLargeBinding createClient() {
        try {
            if (!isInitialized()) {
                throw new FTInvalidStateException("Alrenix SDK is not initialized");
            }
            if (!isInitialized()) {
                throw new FTInvalidStateException("The SDK is not initialized.");
            }
            AlrenixClient sdkClient2 = sdkClient;
            if (sdkClient2 == null) {
                Checks.throwUninitializedPropertyAccessException("alrenixSDKClient");
                throw null;
            }
            // The mapper, the Base64 helper and both service objects are created fresh for this
            // binding; the client, gson and the storage and adaptive helpers are shared ones.
            ModelMapper modelMapper = new ModelMapper();
            SdkInitializer initializer = SdkInitializer.INSTANCE;
            SdkInitializer.getDiProvider();
            Base64Helper instance = new Base64Helper();
            // The DI provider is looked up again for each dependency. Its component fields are
            // read one at a time so that the first null one is named in the exception.
            RetrieveMigrationTokenFlow retrieveMigrationTokenService = ((SdkComponent) SdkInitializer.getDiProvider()).createMigrationService();
            SdkComponent component = (SdkComponent) SdkInitializer.getDiProvider();
            // SdkInitializer.initialize() fills these component fields. If one is null, the
            // exception names it, and the catch below passes that exception on unchanged.
            EncryptedPrefsStore storageHelper2 = component.storageHelper;
            if (storageHelper2 == null) {
                Checks.throwUninitializedPropertyAccessException("storageHelper");
                throw null;
            }
            SdkConfig sdkCredsHelper = component.sdkCredsHelper;
            if (sdkCredsHelper == null) {
                Checks.throwUninitializedPropertyAccessException("sdkCredsHelper");
                throw null;
            }
            DeviceInfoProvider deviceInfoHelper = component.deviceInfoHelper;
            if (deviceInfoHelper == null) {
                Checks.throwUninitializedPropertyAccessException("deviceInfoHelper");
                throw null;
            }
            KeystoreManager keystoreHelper2 = component.keyStoreHelper;
            if (keystoreHelper2 == null) {
                Checks.throwUninitializedPropertyAccessException("keyStoreHelper");
                throw null;
            }
            PreferencesMigrationSource accountMigrationDataStore = component.accountMigrationDataStore;
            if (accountMigrationDataStore == null) {
                Checks.throwUninitializedPropertyAccessException("accountMigrationDataStore");
                throw null;
            }
            AccountRepository ftrsqLiteDB = component.ftrsqLiteDB;
            if (ftrsqLiteDB == null) {
                Checks.throwUninitializedPropertyAccessException("ftrsqLiteDB");
                throw null;
            }
            com.alrenix.sdk.network.UserApi alrenixService = component.alrenixService;
            if (alrenixService == null) {
                Checks.throwUninitializedPropertyAccessException("alrenixService");
                throw null;
            }
            Gson componentGson = component.gson;
            if (componentGson == null) {
                Checks.throwUninitializedPropertyAccessException("gson");
                throw null;
            }
            FlagStore rootStatusTracker = component.rootStatusTracker;
            if (rootStatusTracker == null) {
                Checks.throwUninitializedPropertyAccessException("rootStatusTracker");
                throw null;
            }
            KeystoreAccountMapper sdkUnlockAccountSqliteHelper = component.sdkUnlockAccountSqliteHelper;
            if (sdkUnlockAccountSqliteHelper == null) {
                Checks.throwUninitializedPropertyAccessException("sdkUnlockAccountSqliteHelper");
                throw null;
            }
            LockHelper sdkLockHelper = component.sdkLockHelper;
            if (sdkLockHelper == null) {
                Checks.throwUninitializedPropertyAccessException("sdkLockHelper");
                throw null;
            }
            SdkPinStore sdkPinHelper = component.sdkPinHelper;
            if (sdkPinHelper == null) {
                Checks.throwUninitializedPropertyAccessException("sdkPinHelper");
                throw null;
            }
            // The view state taken from the component's DI holder is passed to the migration flow,
            // which shares the lock state that isInitialized() reads.
            SdkViewState viewState = (SdkViewState) component.diProvider.instance;
            AccountMigrationFlow migrationService = new AccountMigrationFlow(storageHelper2, sdkCredsHelper, deviceInfoHelper, keystoreHelper2, accountMigrationDataStore, ftrsqLiteDB, alrenixService, componentGson, rootStatusTracker, sdkUnlockAccountSqliteHelper, sdkLockHelper, sdkPinHelper, viewState);
            // This is the static gson set by initialize(), not the component's gson that the
            // migration flow received above.
            Gson gson2 = gson;
            if (gson2 == null) {
                Checks.throwUninitializedPropertyAccessException("gson");
                throw null;
            }
            // The session service comes from the DI provider; storage and adaptive helpers are
            // read from SdkInitializer directly, not from the statics in this class.
            PendingUploadsFlow sessionService = ((SdkComponent) SdkInitializer.getDiProvider()).createSessionService();
            EncryptedPrefsStore storageHelper3 = SdkInitializer.getStorageHelper();
            AdaptiveDependencies adaptiveHelper2 = SdkInitializer.getAdaptiveHelper();
            return new ToolbarLargeBinding(sdkClient2, modelMapper, instance, retrieveMigrationTokenService, migrationService, gson2, sessionService, storageHelper3, adaptiveHelper2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True for every state except Uninitialized, Locked included. initialize() leaves
     * Uninitialized only near its end, so a run that fails earlier leaves this false, and
     * initialize() can be called again.
     */
    public static boolean isInitialized() {
        return !(sdkState.state.getValue() instanceof LockState.Uninitialized);
    }

    /**
     * Steps run in a fixed order. The DI graph is built, then statics are copied from it, the lock
     * configuration is checked against the device, keys are created or verified, stored data is
     * copied or upgraded, and last the view state is set and the client configured. Each throw
     * before the state change leaves the SDK uninitialized.
     */
    public static void initialize(Application application, SdkConfiguration sdkConfiguration) throws FTLockInvalidConfigurationException, FTLockMechanismUnavailableException, FTCorruptedStateException, FTMigrationFailedException, FTInvalidStateException, FTKeystoreException {
        Checks.checkNotNullParameter(application, "application");
        Checks.checkNotNullParameter(sdkConfiguration, "sdkConfiguration");
        // The guard reads the view state, not the statics, so the statics left by an earlier
        // failed run are overwritten below.
        if (isInitialized()) {
            throw new FTInvalidStateException("SDK Already initialized. Call reset() before re-initializing");
        }
        // Any exception while building the graph is reported as corrupted storage, with the
        // original exception attached as its cause.
        try {
            SdkInitializer initializer = SdkInitializer.INSTANCE;
            SdkInitializer.initialize(application);
        } catch (Exception e) {
            throw new FTCorruptedStateException("SDK storage is corrupted, please reset the SDK to continue", e);
        }
        BiometricHelper componentBiometricsHelper = ((SdkComponent) SdkInitializer.getDiProvider()).biometricsHelper;
        if (componentBiometricsHelper == null) {
            Checks.throwUninitializedPropertyAccessException("biometricsHelper");
            throw null;
        }
        // Static copies used by the rest of this method and by startAdaptive().
        biometricsHelper = componentBiometricsHelper;
        keystoreHelper = ((SdkComponent) SdkInitializer.getDiProvider()).getKeyStoreHelper();
        storageHelper = SdkInitializer.getStorageHelper();
        adaptiveHelper = SdkInitializer.getAdaptiveHelper();
        sqlDb = ((SdkComponent) SdkInitializer.getDiProvider()).getFtrsqLiteDB();
        gson = SdkInitializer.getGson();
        // Lock types the device cannot honor are rejected before any key is created or any stored
        // data is touched.
        switch (sdkConfiguration.lockType) {
            case NONE:
                // The invalidatedByBiometricChange flag is only allowed with a biometric lock, so
                // NONE combined with it is a configuration error.
                if (sdkConfiguration.invalidatedByBiometricChange) {
                    throw new FTLockInvalidConfigurationException("Cannot use invalidatedByBiometricChange flag with LockConfigurationType.NONE");
                }
                break;
            case BIOMETRICS_ONLY: {
                BiometricHelper biometricHelper = biometricsHelper;
                if (biometricHelper == null) {
                    Checks.throwUninitializedPropertyAccessException("biometricsHelper");
                    throw null;
                }
                // Fails unless the helper reports it can authenticate; the message names missing
                // enrolled biometrics as the cause.
                if (!biometricHelper.canAuthenticate()) {
                    throw new FTLockMechanismUnavailableException("Unable to launch AlrenixSDK without any biometrics enrolled on the device with LockConfigurationType.BIOMETRICS_ONLY");
                }
                break;
            }
            case BIOMETRICS_OR_DEVICE_CREDENTIALS: {
                BiometricHelper biometricHelper2 = biometricsHelper;
                if (biometricHelper2 == null) {
                    Checks.throwUninitializedPropertyAccessException("biometricsHelper");
                    throw null;
                }
                // 32768 is the device credential authenticator; a non-zero result means it is unavailable
                if (biometricHelper2.biometricManager.canAuthenticate(32768) != 0) {
                    // Device credentials are unavailable here. Usable biometrics alone still
                    // satisfy this lock type, so initialization stops only when both are missing.
                    BiometricHelper biometricHelper3 = biometricsHelper;
                    if (biometricHelper3 == null) {
                        Checks.throwUninitializedPropertyAccessException("biometricsHelper");
                        throw null;
                    }
                    if (!biometricHelper3.canAuthenticate()) {
                        throw new FTLockMechanismUnavailableException("Unable to launch AlrenixSDK without secure lock screen set up on the device ");
                    }
                }
                break;
            }
            default:
                break;
        }
        // Requiring an unlocked device only works when the keystore helper reports a secure lock
        // screen.
        if (sdkConfiguration.unlockedDeviceRequired) {
            KeyStoreHelper keyStoreHelper = keystoreHelper;
            if (keyStoreHelper == null) {
                Checks.throwUninitializedPropertyAccessException("keystoreHelper");
                throw null;
            }
            if (!((KeystoreManager) keyStoreHelper).isDeviceSecure()) {
                throw new FTLockMechanismUnavailableException("Cannot use unlockedDeviceRequired flag without secure lock screen set up on the device");
            }
        }
        EncryptedPrefsStore storageHelper1 = storageHelper;
        if (storageHelper1 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // No stored selected configuration marks a first run. That decides below whether a missing
        // AES key may be created or means the keys were lost.
        boolean isEmpty = storageHelper1.getSelectedConfig() == null;
        KeyStoreHelper providerImpl = keystoreHelper;
        if (providerImpl == null) {
            Checks.throwUninitializedPropertyAccessException("keystoreHelper");
            throw null;
        }
        KeystoreManager keystoreManager = (KeystoreManager) providerImpl;
        // The configuration is stored on the manager before it is asked for the lock type's
        // asymmetric alias.
        keystoreManager.config = sdkConfiguration;
        // True for both biometric lock types and false for NONE. It gates the unlock duration and
        // biometric invalidation below.
        boolean instanceOf = ArraysKt.contains(new LockConfigurationType[]{LockConfigurationType.BIOMETRICS_ONLY, LockConfigurationType.BIOMETRICS_OR_DEVICE_CREDENTIALS}, sdkConfiguration.lockType);
        KeyAlias.BiometricKey biometricKey = keystoreManager.asymmetricKeyAlias(sdkConfiguration.lockType);
        // Set only for BIOMETRICS_OR_DEVICE_CREDENTIALS, so the key can also be unlocked with the
        // device credential.
        boolean z = sdkConfiguration.lockType == LockConfigurationType.BIOMETRICS_OR_DEVICE_CREDENTIALS;
        // An unlock duration applies only to biometric lock types and only when above zero. For
        // example, BIOMETRICS_ONLY with unlockDuration 3 gives RetryAuth(3); NONE, or 0,
        // gives NoAuth.
        AuthMethod nonBio = instanceOf ? sdkConfiguration.unlockDuration > 0 ? new AuthMethod.RetryAuth(sdkConfiguration.unlockDuration) : AuthMethod.NoAuth.INSTANCE : AuthMethod.NoAuth.INSTANCE;
        // skipHardwareSecurity turns StrongBox off for the key. Biometric invalidation is dropped
        // for non-biometric lock types.
        KeyState.BiometricKeyState.BiometricKeyStateFull bioKey = new KeyState.BiometricKeyState.BiometricKeyStateFull(biometricKey, z, nonBio, sdkConfiguration.unlockedDeviceRequired, instanceOf && sdkConfiguration.invalidatedByBiometricChange, !sdkConfiguration.skipHardwareSecurity);
        // Presence is checked before CreateKeysAction runs, and that action runs whether or not
        // the key exists. needNewKey records that the key was absent, and the public-key-uploaded
        // flag is then cleared below.
        boolean z2 = ((KeyManager) keystoreManager.keyStore).hasKey(biometricKey);
        KeyManager keyStoreAccess2 = (KeyManager) keystoreManager.keyStore;
        Objects.requireNonNull(keyStoreAccess2);
        keyStoreAccess2.execute(new CreateKeysAction(keyStoreAccess2, bioKey));
        boolean needNewKey = !z2;
        KeyState.AesKeyState aesKey;
        // The AES key's settings follow the lock type. Both biometric types get biometric
        // settings, with device-credential use set only for BIOMETRICS_OR_DEVICE_CREDENTIALS.
        switch (sdkConfiguration.lockType) {
            case BIOMETRICS_ONLY:
            case BIOMETRICS_OR_DEVICE_CREDENTIALS:
                // Unlike the biometric key above, this always uses RetryAuth, even when unlockDuration
                // is 0.
                aesKey = new KeyState.AesKeyState.AesBioKeyState(sdkConfiguration.invalidatedByBiometricChange, new AuthMethod.RetryAuth(sdkConfiguration.unlockDuration), sdkConfiguration.unlockedDeviceRequired, sdkConfiguration.lockType == LockConfigurationType.BIOMETRICS_OR_DEVICE_CREDENTIALS, !sdkConfiguration.skipHardwareSecurity);
                break;
            default:
                // NONE and any other non-biometric type get a key carrying only the
                // unlocked-device and hardware-security settings.
                aesKey = new KeyState.AesKeyState.AesNoBioKeyState(sdkConfiguration.unlockedDeviceRequired, !sdkConfiguration.skipHardwareSecurity);
                break;
        }
        CryptoStore keyStoreAccess3 = keystoreManager.keyStore;
        KeyAlias alias = aesKey.alias;
        boolean isNotEmpty = true ^ isEmpty;
        // On a first run a missing AES key is simply created. When a configuration is already
        // stored, the key should exist, so its absence stops initialization with
        // FTKeyNotFoundException instead of creating a new key.
        if (!((KeyManager) keyStoreAccess3).hasKey(alias)) {
            if (isNotEmpty) {
                throw new FTKeyNotFoundException("SDK Keys are no longer accessible");
            }
            KeyManager keyStoreAccess4 = (KeyManager) keystoreManager.keyStore;
            Objects.requireNonNull(keyStoreAccess4);
            keyStoreAccess4.execute(new CreateKeysAction(keyStoreAccess4, aesKey));
        }
        // A biometric key that was just created has not been uploaded, so the flag is cleared.
        if (needNewKey) {
            EncryptedPrefsStore storageHelper3 = storageHelper;
            if (storageHelper3 == null) {
                Checks.throwUninitializedPropertyAccessException("storageHelper");
                throw null;
            }
            storageHelper3.setPublicKeyUploaded(false);
        }
        EncryptedPrefsStore storageHelper4 = storageHelper;
        if (storageHelper4 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // Accounts exist but the encrypted store lacks its keys. Each key in allKeys is copied
        // from the plain legacy preferences into the encrypted store, skipping missing values. A
        // null legacy store leaves nothing to copy from and is reported as corruption.
        if (!storageHelper4.deviceInfoProvider.getAllSummaries(new UnsupportedAccountMapper()).isEmpty() && !storageHelper4.areEncryptedKeysPresent()) {
            SharedPreferences legacyPrefs = storageHelper4.metaPrefs;
            Unit copied;
            if (legacyPrefs != null) {
                for (String key : (List<String>) EncryptedPrefsStore.allKeys) {
                    String valueUnencrypted = legacyPrefs.getString(key, null);
                    if (valueUnencrypted != null) {
                        storageHelper4.writeEncrypted(key, valueUnencrypted);
                    }
                }
                // The legacy file is cleared only after every value was copied, so a write that
                // throws part-way leaves the plain values in place for another attempt.
                SharedPreferences.Editor editor = legacyPrefs.edit();
                editor.clear();
                editor.apply();
                copied = Unit.INSTANCE;
            } else {
                copied = null;
            }
            if (copied == null) {
                throw new FTCorruptedStateException("Encrypted preferences are corrupted");
            }
        }
        EncryptedPrefsStore storageHelper5 = storageHelper;
        if (storageHelper5 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // A missing value, a read failure or an unparseable string all count as version 0. For
        // example, stored "1005" parses to 1005, which is below 1006 and clears the upload flag;
        // stored "1166" leaves the flag alone.
        long lastVersion;
        try {
            String valueEncrypted = storageHelper5.readEncrypted("PREF_LAST_KNOWN_SDK_VERSION");
            if (valueEncrypted != null) {
                lastVersion = Long.parseLong(valueEncrypted);
            } else {
                lastVersion = 0L;
            }
        } catch (Throwable unused) {
            lastVersion = 0L;
        }
        if (lastVersion < 1006L) {
            EncryptedPrefsStore storageHelper6 = storageHelper;
            if (storageHelper6 == null) {
                Checks.throwUninitializedPropertyAccessException("storageHelper");
                throw null;
            }
            storageHelper6.setPublicKeyUploaded(false);
        }
        EncryptedPrefsStore storageHelper7 = storageHelper;
        if (storageHelper7 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // Records the current value for the next run. A failed write is ignored, so the next run
        // reads the older value and may clear the upload flag again.
        try {
            storageHelper7.writeEncrypted("PREF_LAST_KNOWN_SDK_VERSION", "1166");
        } catch (Throwable unused) {
        }
        // The session is restored once per process; the lock on SessionState.class keeps two
        // concurrent callers from both restoring it.
        synchronized (SessionState.class) {
            if (!SessionState.initialized) {
                SessionState.restoreSession(application);
                SessionState.initialized = true;
            }
        }
        // Migration to SDK unlock is needed only when the restored session still has a device
        // token and a UDID, neither null nor blank, and the migrated flag is still unset.
        String str2 = SessionState.deviceToken;
        boolean migrationNeeded = false;
        if (str2 != null && !StringsKt.isBlank(str2)) {
            String str3 = SessionState.deviceUdid;
            if (str3 != null && !StringsKt.isBlank(str3)) {
                EncryptedPrefsStore storageHelper8 = storageHelper;
                if (storageHelper8 == null) {
                    Checks.throwUninitializedPropertyAccessException("storageHelper");
                    throw null;
                }
                if (!storageHelper8.sdkPrefs.getBoolean("PREF_SDK_MIGRATED_TO_SDK_UNLOCK", false)) {
                    migrationNeeded = true;
                }
            }
        }
        if (migrationNeeded) {
            EncryptedPrefsStore storageHelper8 = storageHelper;
            if (storageHelper8 == null) {
                Checks.throwUninitializedPropertyAccessException("storageHelper");
                throw null;
            }
            // An install with such a session can only be migrated under lock type NONE; any other
            // lock type is rejected here.
            if (sdkConfiguration.lockType != LockConfigurationType.NONE) {
                throw new FTLockInvalidConfigurationException("Impossible to migrate existing SDK installation to SDK unlock with LockConfigurationType other than NONE");
            }
            if (storageHelper8.sdkPrefs.getBoolean("PREF_SDK_MIGRATED_TO_SDK_UNLOCK", false)) {
                throw new FTInvalidStateException("Already migrated to SDK Unlock");
            }
            // The configuration is validated before any credential is written, so a rejected
            // configuration leaves the encrypted store unchanged.
            storageHelper8.validateConfiguration(sdkConfiguration);
            EncryptedPrefsStore storageHelper9 = storageHelper;
            if (storageHelper9 == null) {
                Checks.throwUninitializedPropertyAccessException("storageHelper");
                throw null;
            }
            // Copies the session's device token and UDID into encrypted preferences; both were
            // checked non-blank above.
            String str4 = SessionState.deviceUdid;
            Checks.checkNotNullExpressionValue(str4, "deviceUDID");
            String str5 = SessionState.deviceToken;
            Checks.checkNotNullExpressionValue(str5, "deviceToken");
            storageHelper9.writeEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN", str5);
            storageHelper9.writeEncrypted("PREF_ENCRYPTED_DEVICE_UUID", str4);
        } else {
            EncryptedPrefsStore storageHelper10 = storageHelper;
            if (storageHelper10 == null) {
                Checks.throwUninitializedPropertyAccessException("storageHelper");
                throw null;
            }
            storageHelper10.validateConfiguration(sdkConfiguration);
        }
        EncryptedPrefsStore storageHelper11 = storageHelper;
        if (storageHelper11 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // Checked again after the legacy copy and the migration writes. Accounts still without
        // encrypted keys mean neither step could supply them.
        if (!storageHelper11.deviceInfoProvider.getAllSummaries(new UnsupportedAccountMapper()).isEmpty() ? !storageHelper11.areEncryptedKeysPresent() : false) {
            throw new FTCorruptedStateException("Encrypted tokens not found in storage");
        }
        AccountRepository accountRepository = sqlDb;
        if (accountRepository == null) {
            Checks.throwUninitializedPropertyAccessException("sqlDb");
            throw null;
        }
        AccountDbHelper accountDbHelper = accountRepository.dbHelper;
        Objects.requireNonNull(accountDbHelper);
        // a missing TOTP secret or one of the old encrypted length needs the database upgraded
        boolean needUpgradeDb = false;
        // The cursor is closed by try-with-resources. An exception while reading is swallowed and
        // leaves needUpgradeDb as it stood, and an empty table leaves it false. For example, a
        // null value or a length from 172 to 175 sets it; a length of 171 or 176 moves on to the
        // next row.
        try (Cursor queryAccounts = accountDbHelper.queryAccounts(null, null)) {
            if (queryAccounts.moveToFirst()) {
                while (true) {
                    String string2 = queryAccounts.getString(queryAccounts.getColumnIndexOrThrow("encrypted_dt_totp"));
                    if (string2 != null) {
                        int length = string2.length();
                        if (172 > length || length >= 176) {
                            if (!queryAccounts.moveToNext()) {
                                break;
                            }
                            continue;
                        }
                        String str6 = AccountDbHelper.TAG;
                    }
                    needUpgradeDb = true;
                    break;
                }
            }
        } catch (Throwable th) {
        }
        // Either condition runs the same migrator for the configured lock type. The migrated flag
        // is set afterwards even when only the database needed upgrading, so such an install also
        // starts presence-verified below. A migration failure is reported as corrupted state.
        if (migrationNeeded || needUpgradeDb) {
            try {
                EncryptedPrefsStore storageHelper12 = storageHelper;
                if (storageHelper12 == null) {
                    Checks.throwUninitializedPropertyAccessException("storageHelper");
                    throw null;
                }
                AccountRepository accountRepository2 = sqlDb;
                if (accountRepository2 == null) {
                    Checks.throwUninitializedPropertyAccessException("sqlDb");
                    throw null;
                }
                Gson gson2 = gson;
                if (gson2 == null) {
                    Checks.throwUninitializedPropertyAccessException("gson");
                    throw null;
                }
                SdkInitializer.getDiProvider();
                Base64Helper base64Helper = new Base64Helper();
                new LockMigrator(application, keystoreManager, storageHelper12, accountRepository2, gson2, base64Helper).migrate(sdkConfiguration.lockType);
                EncryptedPrefsStore storageHelper13 = storageHelper;
                if (storageHelper13 == null) {
                    Checks.throwUninitializedPropertyAccessException("storageHelper");
                    throw null;
                }
                storageHelper13.putValue("PREF_SDK_MIGRATED_TO_SDK_UNLOCK", Boolean.TRUE);
            } catch (FTMigrationFailedException e2) {
                throw new FTCorruptedStateException("Migration failed", e2);
            }
        }
        // The network client must already be built by the component. The component's client then
        // becomes the static one that createClient() and the rest of this method use.
        if (((SdkComponent) SdkInitializer.getDiProvider()).networkClient == null) {
            Checks.throwUninitializedPropertyAccessException("networkClient");
            throw null;
        }
        AlrenixClient client = ((SdkComponent) SdkInitializer.getDiProvider()).alrenixClient;
        if (client == null) {
            Checks.throwUninitializedPropertyAccessException("alrenixClient");
            throw null;
        }
        sdkClient = client;
        // From here isInitialized() returns true. An exception below therefore leaves the SDK
        // initialized, and a retry needs reset(). NONE, and an install migrated to SDK unlock (its
        // credentials moved in without a PIN), start presence-verified; every other lock type
        // starts Locked.
        sdkState.state.setValue(sdkConfiguration.lockType == LockConfigurationType.NONE
                || storageHelper.sdkPrefs.getBoolean("PREF_SDK_MIGRATED_TO_SDK_UNLOCK", false) ? new LockState.PresenceVerifiedState(UserPresenceVerification.NONE) : LockState.Locked.INSTANCE);
        AlrenixClient sdkClient2 = sdkClient;
        if (sdkClient2 == null) {
            Checks.throwUninitializedPropertyAccessException("alrenixSDKClient");
            throw null;
        }
        // The client checks the configuration against its own storage, and the lock manager
        // applies it before pending uploads are checked through FlowExecutor.
        sdkClient2.storageHelper.validateConfiguration(sdkConfiguration);
        sdkClient2.configuration = sdkConfiguration;
        LockHelper lockManager = sdkClient2.lockManager;
        Objects.requireNonNull(lockManager);
        lockManager.configuration = sdkConfiguration;
        lockManager.applyConfiguration();
        FlowExecutor.INSTANCE.launch(new RunCheckPendingUploadsContinuation(sdkClient2, null));
        // When accounts exist but no device is stored, a device record is rebuilt from the
        // encrypted UUID and migration token, with blank values treated as missing. It uses the
        // base URL of the first account only. Any failure is swallowed, so initialization goes on.
        List<AccountSummary> allSummaries = sdkClient2.database.getAllSummaries(sdkClient2.databaseHelper);
        MigrationDevice storedDevice = sdkClient2.apiService.getStoredDevice();
        if (!allSummaries.isEmpty() && storedDevice == null) {
            try {
                String value = sdkClient2.storageHelper.readEncrypted("PREF_ENCRYPTED_DEVICE_UUID");
                if (value == null || StringsKt.isBlank(value)) {
                    value = null;
                }
                String value2 = sdkClient2.storageHelper.readEncrypted("PREF_ENCRYPTED_MIGRATION_TOKEN");
                if (value2 == null || StringsKt.isBlank(value2)) {
                    value2 = null;
                }
                if (value != null && value2 != null) {
                    sdkClient2.apiService.saveDevice(value, value2, allSummaries.get(0).baseUrl);
                }
            } catch (Throwable unused2) {
                Checks.checkNotNullExpressionValue(sdkClient2.simpleClassName, "TAG");
            }
        }
        // Runs after the view state and configuration are set, so the refresh sees the final lock
        // setup.
        sdkClient2.refreshBiometricStatus();
        EncryptedPrefsStore storageHelper16 = storageHelper;
        if (storageHelper16 == null) {
            Checks.throwUninitializedPropertyAccessException("storageHelper");
            throw null;
        }
        // Restarts adaptive scanning for apps that turned it on earlier with startAdaptive(),
        // which persisted this flag.
        if (storageHelper16.sdkPrefs.getBoolean("PREF_FLAG_ADAPTIVE_ENABLED", false)) {
            startAdaptive(application);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged,
        // whether checked or not. At the call site T is inferred as an unchecked type, which is
        // why no throws clause is needed. The method never returns; its RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
