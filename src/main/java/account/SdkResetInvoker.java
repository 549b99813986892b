package account;

import app.auth2.SdkPinStore;
import app.client.Callback2;
import di.AlrenixClient;
import app.crypto.KeyAlias;
import builders.Builders;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;
import coroutines.Continuation;
import functions.Function1;
import keystore.KeystoreManager;
import keystoreapi.KeyStoreImpl;
import keystoreapi.KeyStoreRef;
import kt.Unit;
import config.LockConfigurationType;
import support.Checks;
import support.SuspendLambda;

import java.util.Objects;

/**
 * Suspend block that clears the stored SDK PIN, invalidates the biometrics invalidation detector
 * key, and then reports Unit.
 */
public final class SdkResetInvoker extends SuspendLambda implements Function1 {
    public final AuthTypeProvider provider;

    public SdkResetInvoker(AuthTypeProvider authTypeProvider) {
        super(1);
        this.provider = authTypeProvider;
    }

    @Override
    public final Object invoke(Object continuationObject) {
        Continuation continuation = (Continuation) continuationObject;
        Checks.checkNotNullParameter(continuation, "continuation");
        AlrenixClient sdkClient = this.provider.sdk;
        Callback2 callback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdkClient);
        if (sdkClient.requireConfigurationType(Builders.listOf(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL), callback)) {
            // A locked SDK leaves both the PIN and the keys untouched.
            if (sdkClient.isLockEnabled()) {
                callback.onError(new FTUnlockRequiredException("SDK Locked. Unlock before calling this operation"));
            } else {
                ((SdkPinStore) sdkClient.pinHelper).clearPin();
                KeyStoreRef keyStoreRef = ((KeystoreManager) sdkClient.keyStore).keyStore;
                KeyAlias[] aliases = {KeyAlias.Keys.BiometricsInvalidationDetectorKey.INSTANCE};
                ((KeyStoreImpl) keyStoreRef).invalidateKeys(aliases);
                // Success is reported only after both the PIN clear and the key invalidation have
                // returned.
                callback.onResult(Unit.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }
}
