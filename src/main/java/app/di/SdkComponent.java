/*
 * Holds the app context, a DI provider and many public dependency fields, and builds flows from
 * them. The constructor sets only three fields; the others stay null until outside code assigns
 * them. Each factory passes the current field values, so those fields must be assigned before the
 * factory is called. Factories that need view state cast diProvider.instance to SdkViewState, so
 * the provider must hold one. createAccountStore calls createSessionService, which in turn calls
 * the migration, device and credentials factories. Each call therefore builds a fresh tree of
 * flows, and a new UnsupportedAccountMapper is created wherever one is passed.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import com.google.gson.Gson;

import app.auth2.BiometricHelper;
import app.auth2.BuildInfoHelper;
import app.auth2.CryptoParams;
import app.auth2.KeyData;
import app.adaptive.ContextHolder;
import app.auth2.SdkConfig;
import app.auth2.SdkPinStore;
import app.auth2.SdkViewState;
import app.auth2.EncryptedPrefsStore;
import app.auth2.DeviceInfoProvider;
import app.auth2.EncryptedDataDecryptor;

import flags.FlagStore;

import keystore.KeystoreManager;
import keystore.KeyStoreHelper;

import accounts.AccountRepository;
import accounts.AccountMapper;
import accounts.KeystoreAccountMapper;
import accounts.UnsupportedAccountMapper;

import app.push.HandlerDependencies;

import app.lock.LockHelper;

import session.AuthSession;

import com.alrenix.sdk.network.UserApi;

import device.migration.PreferencesMigrationSource;

import app.adaptive.AdaptiveDependencies;

import account.ModelMapper;

import di.AlrenixClient;

import encoding.Base64Helper;

import flow.enrollment.EnrollmentFlow;

import app.upload.PendingUploadsFlow;

import sdk.totp.SendTotpFlow;

import pushregistration.RegisterPushTokenFlow;

import migration2.RetrieveMigrationTokenFlow;

import app.sdk.approve.ApproveSessionBase;

import accounts.status.AccountsStatusFlow;

import com.google.android.play.core.integrity.IntegrityManager;

import com.scottyab.rootbeer.RootBeer;


import java.text.SimpleDateFormat;

public final class SdkComponent implements WifiBridge {

  public final Context appContext;

  /**
   * Its instance is cast to SdkViewState by createSessionService, createDeviceService,
   * createAccountStore and createExtrasService. With any other instance type, those calls throw
   * ClassCastException.
   */
  public final DiDefaultProvider diProvider;

  /**
   * This field and the public fields below are mutable and have no initializer. Any factory that
   * reads one before it is assigned passes null onward.
   */
  public SharedPreferences sharedPreferences;

  public SharedPreferences manualEncryptionSharedPrefs;

  public EncryptedPrefsStore storageHelper;

  public final BuildInfoHelper idGenerator;

  public ContextHolder packageManagerHelper;

  public AccountRepository ftrsqLiteDB;
  public KeystoreManager keyStoreHelper;

  public SdkPinStore sdkPinHelper;
  public Gson gson;
  public SdkConfig sdkCredsHelper;
  public EncryptedDataDecryptor encryptedExtrasHelper;
  public SimpleDateFormat dateFormat;
  public PreferencesMigrationSource accountMigrationDataStore;

  public DeviceInfoProvider deviceInfoHelper;

  public ModelMapper sdkMapAdaptor;
  public FlagStore rootStatusTracker;
  public AlrenixClient alrenixClient;
  public BiometricHelper biometricsHelper;

  public UserApi alrenixService;
  public CryptoParams integrityAPIHelper;
  public RootBeer rootBeer;
  public KeyData keyData;
  public HandlerDependencies networkClient;
  public SharedPreferences encryptionHelper;

  public IntegrityManager cryptoHelper;

  public LockHelper sdkLockHelper;

  public KeystoreAccountMapper sdkUnlockAccountSqliteHelper;

  public Moshi moshi;

  public AdaptiveDependencies adaptiveHelper;

  /**
   * Only the context, provider and a new BuildInfoHelper are set here.
   */
  public SdkComponent(Context context, DiDefaultProvider diDefaultProvider) {
    this.appContext = context;
    this.diProvider = diDefaultProvider;
    this.idGenerator = new BuildInfoHelper();
  }


  /**
   * The same SdkViewState object is given both to the new RegisterPushTokenFlow and to the session
   * flow itself. The three nested services are newly built on every call.
   */
  public final PendingUploadsFlow createSessionService() {
    return new PendingUploadsFlow(
        getFtrsqLiteDB(),
        new UnsupportedAccountMapper(),
        getStorageHelper(),
        new RegisterPushTokenFlow(getAlrenixService(), (SdkViewState) diProvider.instance),
        createMigrationService(),
        createDeviceService(),
        createCredentialsService(),
        (SdkViewState) diProvider.instance);
  }

  /**
   * The getters return the fields directly, so this behaves the same as the field reads in the
   * other factories.
   */
  public final AuthSession createCredentialsService() {
    return new AuthSession(getFtrsqLiteDB(),
        new UnsupportedAccountMapper(),
        getStorageHelper(),
        getKeyStoreHelper(),
        getAlrenixService());
  }

  public final RetrieveMigrationTokenFlow createMigrationService() {
    return new RetrieveMigrationTokenFlow(alrenixService, accountMigrationDataStore,
        storageHelper, ftrsqLiteDB, new UnsupportedAccountMapper());
  }

  /**
   * Passes encryptedExtrasHelper, gson, deviceInfoHelper and rootStatusTracker as they currently
   * stand, so each may be null if not yet assigned.
   */
  public final AccountsStatusFlow createDeviceService() {
    return new AccountsStatusFlow(getFtrsqLiteDB(),
        new UnsupportedAccountMapper(),
        alrenixService, encryptedExtrasHelper,
        gson, deviceInfoHelper,
        rootStatusTracker, (SdkViewState) diProvider.instance);
  }

  /**
   * The lockHelper parameter shadows the sdkLockHelper field, so the caller's value is used rather
   * than the field's. One SendTotpFlow is built with the same dateFormat that is also passed on
   * its own, and a new session service is created on each call.
   */
  public final EnrollmentFlow createAccountStore(AccountMapper accountSqliteHelper,
      LockHelper sdkLockHelper) {
    return new EnrollmentFlow(getStorageHelper(), getFtrsqLiteDB(), accountSqliteHelper,
        getKeyStoreHelper(), sdkPinHelper, getAlrenixService(),
        accountMigrationDataStore, sdkCredsHelper,
        new SendTotpFlow(dateFormat, getKeyStoreHelper(), getAlrenixService()),
        dateFormat, deviceInfoHelper, new Base64Helper(), sdkLockHelper,
        createSessionService(), rootStatusTracker, (SdkViewState) diProvider.instance);
  }

  public final ApproveSessionBase createExtrasService() {
    return new ApproveSessionBase(storageHelper, sdkPinHelper, alrenixService,
        encryptedExtrasHelper, gson, sdkMapAdaptor,
        (SdkViewState) diProvider.instance);
  }



  public final AccountRepository getFtrsqLiteDB() {
    return ftrsqLiteDB;
  }

  /**
   * The field is declared as KeystoreManager but returned as KeyStoreHelper, so the first type
   * must be assignable to the second.
   */
  public final KeyStoreHelper getKeyStoreHelper() {
    return keyStoreHelper;
  }

  public final EncryptedPrefsStore getStorageHelper() {
    return storageHelper;
  }


  public final UserApi getAlrenixService() {
    return alrenixService;
  }



}
