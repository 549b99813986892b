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
 * Session authentication flow. Auth, encryptedPrefs and vs go to AuthenticationFlow; the other
 * collaborators are kept here as fields.
 */
public class SessionAuthHandler extends AuthenticationFlow {

    public final UnsupportedAccountMapper sdkConfig;
    public final AccountRepository accountStore;
    public final KeyStoreHelper keyStore;
    public final PinStore apiService;
    public final UserApi sdkClient;
    public final FlagStore timer;

    /**
     * Parameters come in the same order as the other flows' constructors. Callers pass arguments
     * positionally, so keep that order.
     */
    public SessionAuthHandler(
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
