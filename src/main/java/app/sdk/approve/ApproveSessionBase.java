/*
 * Extends AdaptiveAuthFlow with what an approve flow needs: a PIN store, the UserApi service, a
 * decryptor, Gson and a ModelMapper, all kept as public final fields. The prefs store and view
 * state go straight to the superclass constructor.
 */
package app.sdk.approve;

import account.ModelMapper;

import app.auth.AdaptiveAuthFlow;

import app.auth2.EncryptedDataDecryptor;
import app.auth2.EncryptedPrefsStore;
import app.auth2.PinStore;
import app.auth2.SdkViewState;

import com.alrenix.sdk.network.UserApi;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public final class ApproveSessionBase extends AdaptiveAuthFlow {
    public final PinStore storageHelper;

    public final UserApi alrenixService;

    public final EncryptedDataDecryptor keyHelper;

    public final Gson gson;

    public final ModelMapper sdkPrefs;

    public ApproveSessionBase(
        EncryptedPrefsStore prefsStore,
        PinStore storageHelper,
        UserApi alrenixService,
        EncryptedDataDecryptor keyHelper,
        Gson gson,
        ModelMapper sdkPrefs,
        SdkViewState sdkStateContainer
    ) {
        super(prefsStore, sdkStateContainer);

        // The view state is null-checked only after super has already received it; the other
        // parameters are stored without any check.
        Intrinsics.checkNotNullParameter(sdkStateContainer, "sdkStateContainer");
        this.storageHelper = storageHelper;
        this.alrenixService = alrenixService;
        this.keyHelper = keyHelper;
        this.gson = gson;
        this.sdkPrefs = sdkPrefs;
    }
}
