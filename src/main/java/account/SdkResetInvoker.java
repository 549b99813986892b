/*
 * Clears the SDK PIN setup of an unlocked client that uses SDK_PIN_WITH_BIOMETRICS_OPTIONAL. It
 * wipes the stored PIN, deletes the biometrics invalidation detector key and reports Unit through
 * the continuation's callback. A locked client gets FTUnlockRequiredException instead, and nothing
 * is removed.
 */
package account;

import app.auth2.SdkPinStore;
import app.client.Callback2;
import di.AlrenixClient;
import app.crypto.KeyAlias;
import builders.Builders;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import keystore.KeystoreManager;
import keystore2.KeyManager;
import keystorage.CryptoStore;
import kotlin.Unit;
import config.LockConfigurationType;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class SdkResetInvoker extends Lambda implements Function1 {
    public final AuthTypeProvider provider;

    public SdkResetInvoker(AuthTypeProvider authTypeProvider) {
        super(1);
        this.provider = authTypeProvider;
    }

    @Override
    public final Object invoke(Object continuationObject) {
        try {
            return invokeUnchecked(continuationObject);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** The body. It throws the SDK's checked exceptions undeclared, as the Kotlin original did. */
    private Object invokeUnchecked(Object continuationObject) throws Exception {
        Continuation continuation = (Continuation) continuationObject;
        Checks.checkNotNullParameter(continuation, "continuation");
        AlrenixClient sdkClient = this.provider.sdk;
        Callback2 callback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdkClient);
        // With any other configuration, nothing is cleared and only Unit is returned.
        if (sdkClient.requireConfigurationType(Builders.listOf(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL), callback)) {
            if (sdkClient.isLockEnabled()) {
                callback.onError(new FTUnlockRequiredException("SDK Locked. Unlock before calling this operation"));
            } else {
                ((SdkPinStore) sdkClient.pinHelper).clearPin();
                // The PIN is cleared before the key is deleted. Both calls return before success
                // is reported, so a throw from either one skips onResult.
                CryptoStore keyStoreRef = ((KeystoreManager) sdkClient.keyStore).keyStore;
                // Only this one alias is deleted, and other keys in the store stay.
                KeyAlias[] aliases = {KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey.INSTANCE};
                ((KeyManager) keyStoreRef).deleteKeys(aliases);
                // Success is reported synchronously, before invoke returns.
                callback.onResult(Unit.INSTANCE);
            }
        }
        return Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
