package app.auth;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

import app.auth2.EncryptedPrefsStore;
import app.auth2.PinStore;
import app.auth2.SdkViewState;

import com.alrenix.sdk.network.UserApi;

import eh.i_2;

import flags.FlagStore;

import session.AuthSession;

import keystore.KeyStoreHelper;

/**
 * Push authentication flow. Auth, encryptedPrefs and vs go to AuthenticationFlow; the other
 * collaborators are kept here as fields.
 */
public class PushAuthHandler extends AuthenticationFlow {

    public final PinStore apiService;
    public final AccountRepository accountStore;
    public final UnsupportedAccountMapper sdkConfig;
    public final KeyStoreHelper keyStore;
    public final UserApi sdkClient;
    public final FlagStore timer;

    /**
     * Several parameters share types with their neighbours only by position. Keep this order,
     * since callers pass arguments positionally.
     */
    public PushAuthHandler(
            UnsupportedAccountMapper sdkConfig,
            AccountRepository accountStore,
            EncryptedPrefsStore encryptedPrefs,
            KeyStoreHelper keyStore,
            PinStore apiService,
            UserApi sdkClient,
            FlagStore timer,
            AuthSession auth,
            SdkViewState vs
    ) {
        super(auth, encryptedPrefs, vs);

        i_2.i(vs, "sdkStateContainer");

        this.sdkConfig = sdkConfig;
        this.accountStore = accountStore;
        this.keyStore = keyStore;
        this.apiService = apiService;
        this.sdkClient = sdkClient;
        this.timer = timer;
    }
}
