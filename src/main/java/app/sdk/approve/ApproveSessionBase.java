package app.sdk.approve;

import account.ModelMapper;

import app.auth.AdaptiveAuthFlow;

import app.auth2.EncryptedDataDecryptor;
import app.auth2.EncryptedPrefsStore;
import app.auth2.PinStore;
import app.auth2.SdkViewState;

import com.alrenix.sdk.network.c_2;

import com.google.gson.Gson;

import eh.i_2;

/**
 * Holds what an approve session needs. Only prefsStore and sdkStateContainer go up to
 * AdaptiveAuthFlow; the other collaborators are kept here as public final fields for callers to
 * read.
 */
public final class ApproveSessionBase extends AdaptiveAuthFlow {
    public final PinStore storageHelper;

    public final c_2 alrenixService;

    public final EncryptedDataDecryptor keyHelper;

    public final Gson gson;

    public final ModelMapper sdkPrefs;

    public ApproveSessionBase(
        EncryptedPrefsStore prefsStore,
        PinStore storageHelper,
        c_2 alrenixService,
        EncryptedDataDecryptor keyHelper,
        Gson gson,
        ModelMapper sdkPrefs,
        SdkViewState sdkStateContainer
    ) {
        super(prefsStore, sdkStateContainer);

        i_2.i(sdkStateContainer, "sdkStateContainer");
        this.storageHelper = storageHelper;
        this.alrenixService = alrenixService;
        this.keyHelper = keyHelper;
        this.gson = gson;
        this.sdkPrefs = sdkPrefs;
    }
}
