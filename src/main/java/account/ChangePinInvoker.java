package account;

import app.auth2.SdkPinStore;
import app.client.Callback2;
import app.client.PinUploadCallback;
import di.AlrenixClient;
import builders.Builders;
import com.alrenix.sdk.network.c_2;
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;
import coroutines.Continuation;
import functions.Function1;
import kt.Pair;
import kt.Unit;
import config.LockConfigurationType;
import auth.AuthMethod;
import support.Checks;
import support.SuspendLambda;

import java.util.Objects;

/**
 * Suspend block that changes the SDK PIN. It requires the PIN lock configuration, an unlocked SDK,
 * and a current unlock done with the SDK PIN.
 */
public final class ChangePinInvoker extends SuspendLambda implements Function1 {
    public final char[] newPin;
    public final AuthTypeProvider provider;

    public ChangePinInvoker(AuthTypeProvider authTypeProvider, char[] cArr) {
        super(1);
        this.provider = authTypeProvider;
        this.newPin = cArr;
    }

    @Override
    public final Object invoke(Object continuationObject) {
        Continuation continuation = (Continuation) continuationObject;
        Checks.checkNotNullParameter(continuation, "continuation");
        AlrenixClient sdkClient = this.provider.sdk;
        char[] newSdkPin = this.newPin;
        Callback2 callback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdkClient);
        Checks.checkNotNullParameter(newSdkPin, "newSdkPin");
        if (sdkClient.requireConfigurationType(Builders.listOf(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL), callback)) {
            if (sdkClient.isLockEnabled()) {
                callback.onError(new FTUnlockRequiredException("Unlock the SDK before changing PIN"));
            } else {
                SdkPinStore sdkPinStore = (SdkPinStore) sdkClient.pinHelper;
                // The stored current PIN is sent along with the new one, so an unlock done by any
                // other method is refused here.
                if (sdkPinStore.unlockMethod != AuthMethod.SDK_PIN) {
                    callback.onError(new FTUnlockRequiredException("Changing SDK PIN requires unlocking the SDK with PIN first."));
                } else if (newSdkPin.length == 0) {
                    callback.onError(new FTInvalidArgumentException("PIN cannot be null or empty"));
                } else {
                    c_2 userApi = sdkClient.alrenixService;
                    // The outcome arrives asynchronously through PinUploadCallback, which also
                    // receives the new PIN.
                    userApi.b(Builders.mapOfPair(new Pair("FT-SDK-PIN", new String(sdkPinStore.getPin()))), Builders.mapOfPair(new Pair("new_pin", new String(newSdkPin)))).enqueue(new PinUploadCallback(sdkClient, newSdkPin, callback));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
