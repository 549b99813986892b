package app.client;

import account.AccountsRepository;
import account.AuthTypeProvider;
import account.ModelMapper;
import account.PresenceProvider;
import account.SdkHolder;
import account.SessionAsyncFactory;

import adaptive.AdaptiveApiImpl;

import app.adaptive.AdaptiveDependencies;
import app.auth2.EncryptedPrefsStore;
import app.sdk.session.SdkContext;
import app.upload.PendingUploadsFlow;

import com.google.gson.Gson;

import di.AlrenixClient;

import encoding.Base64Helper;

import migration2.AccountMigrationFlow;
import migration2.RetrieveMigrationTokenFlow;

/**
 * The SDK client that SdkManager.createClient() hands out: one object per API area, all built on
 * the same AlrenixClient. (The name is the one SdkManager gives it; app.ui.ToolbarLargeBinding is
 * the unrelated view binding of the large toolbar.)
 *
 * The callers reach each API object under several field names; every name in a group holds the
 * same object.
 */
public final class ToolbarLargeBinding {

    /** Accounts: active accounts, account migration from the app's own store, removal, history. */
    public final AccountsRepository accountApi;
    public final AccountsRepository accountsApi;
    public final AccountsRepository appServices;
    public final AccountsRepository database;

    /** Lock: available unlock methods, lock state, PIN and biometric unlock. */
    public final AuthTypeProvider authTypesApi;
    public final AuthTypeProvider lockApi;
    public final AuthTypeProvider sdk;
    public final AuthTypeProvider storageHelper;

    /** Migration of the accounts of another device. */
    public final PresenceProvider accountsMigrationApi;
    public final PresenceProvider migrationApi;

    /** Approve and deny replies. */
    public final SdkHolder apiService;

    /** Session lookups. */
    public final SessionAsyncFactory biometricsHelper;
    public final SessionAsyncFactory sessionFactory;
    public final SessionAsyncFactory sessionRepository;

    /** Enrollment and device integrity. */
    public final SdkContext adaptiveHelper;

    /** Adaptive context collection. */
    public final AdaptiveApiImpl adaptiveApi;
    public final AdaptiveApiImpl services;

    public ToolbarLargeBinding(AlrenixClient sdkClient, ModelMapper modelMapper, Base64Helper base64Helper,
            RetrieveMigrationTokenFlow retrieveMigrationTokenFlow, AccountMigrationFlow accountMigrationFlow,
            Gson gson, PendingUploadsFlow pendingUploadsFlow, EncryptedPrefsStore storageHelper,
            AdaptiveDependencies adaptiveDependencies) {
        AccountsRepository accounts = new AccountsRepository(sdkClient, base64Helper, modelMapper);
        this.accountApi = accounts;
        this.accountsApi = accounts;
        this.appServices = accounts;
        this.database = accounts;
        AuthTypeProvider lock = new AuthTypeProvider(sdkClient, pendingUploadsFlow, modelMapper);
        this.authTypesApi = lock;
        this.lockApi = lock;
        this.sdk = lock;
        this.storageHelper = lock;
        PresenceProvider migration = new PresenceProvider(modelMapper, retrieveMigrationTokenFlow, accountMigrationFlow);
        this.accountsMigrationApi = migration;
        this.migrationApi = migration;
        this.apiService = new SdkHolder(sdkClient, modelMapper);
        SessionAsyncFactory sessions = new SessionAsyncFactory(sdkClient);
        this.biometricsHelper = sessions;
        this.sessionFactory = sessions;
        this.sessionRepository = sessions;
        this.adaptiveHelper = new SdkContext(sdkClient, modelMapper, gson);
        AdaptiveApiImpl adaptive = new AdaptiveApiImpl(storageHelper, adaptiveDependencies);
        this.adaptiveApi = adaptive;
        this.services = adaptive;
    }
}
