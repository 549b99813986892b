/*
 * Changes the SDK PIN on the server, sending the current PIN and the new one through
 * UserApi.updatePin. This needs the SDK_PIN_WITH_BIOMETRICS_OPTIONAL configuration, an unlocked
 * client and a last unlock by PIN. The answer comes back asynchronously to the continuation
 * through PinUploadCallback, which also receives the new PIN.
 */
package account;

import app.auth2.SdkPinStore;
import app.client.Callback2;
import app.client.PinUploadCallback;
import di.AlrenixClient;
import builders.Builders;
import com.alrenix.sdk.network.UserApi;
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;
import config.LockConfigurationType;
import auth.AuthMethod;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class ChangePinInvoker extends Lambda implements Function1 {
    public final char[] newPin;
    public final AuthTypeProvider provider;

    public ChangePinInvoker(AuthTypeProvider authTypeProvider, char[] cArr) {
        super(1);
        this.provider = authTypeProvider;
        this.newPin = cArr;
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
        char[] newSdkPin = this.newPin;
        Callback2 callback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdkClient);
        Checks.checkNotNullParameter(newSdkPin, "newSdkPin");
        // Three gates run in order: configuration, lock state, then the last unlock method. Each
        // later failure calls onError once and sends nothing.
        if (sdkClient.requireConfigurationType(Builders.listOf(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL), callback)) {
            if (sdkClient.isLockEnabled()) {
                callback.onError(new FTUnlockRequiredException("Unlock the SDK before changing PIN"));
            } else {
                SdkPinStore sdkPinStore = (SdkPinStore) sdkClient.pinHelper;
                // This reads the unlock method recorded in the pin store, so a client last
                // unlocked by biometrics must unlock with the PIN before changing it.
                if (sdkPinStore.unlockMethod != AuthMethod.SDK_PIN) {
                    callback.onError(new FTUnlockRequiredException("Changing SDK PIN requires unlocking the SDK with PIN first."));
                } else if (newSdkPin.length == 0) {
                    callback.onError(new FTInvalidArgumentException("PIN cannot be null or empty"));
                } else {
                    UserApi userApi = sdkClient.alrenixService;
                    // The current PIN goes in the FT-SDK-PIN map and the new one in the new_pin
                    // map, both as Strings. The call is enqueued, so invoke returns before the
                    // server answers.
                    userApi.updatePin(Builders.mapOfPair(new Pair("FT-SDK-PIN", new String(sdkPinStore.getPin()))), Builders.mapOfPair(new Pair("new_pin", new String(newSdkPin)))).enqueue(new PinUploadCallback(sdkClient, newSdkPin, callback));
                }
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
