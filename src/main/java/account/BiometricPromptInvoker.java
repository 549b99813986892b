/*
 * Runs a biometric prompt for the SDK client as a one-argument function over a coroutine
 * continuation, and the outcome goes back through that continuation wrapped as a callback. It
 * copies the prompt fields from the request. It then checks that the client uses
 * SDK_PIN_WITH_BIOMETRICS_OPTIONAL, that the device can authenticate and that the client is
 * unlocked, and only then starts authentication.
 */
package account;

import androidx.fragment.app.FragmentActivity;
import app.client.BiometricUnlockCallback;
import app.client.Callback2;
import di.AlrenixClient;
import builders.Builders;
import com.alrenix.sdk.public_api.exception.FTLockMechanismUnavailableException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import config.LockConfigurationType;
import prompt.BiometricPromptData;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Objects;

public final class BiometricPromptInvoker extends Lambda implements Function1 {
    public final BiometricPromptData request;
    public final AuthTypeProvider provider;

    public BiometricPromptInvoker(BiometricPromptData biometricPromptData, AuthTypeProvider authTypeProvider) {
        super(1);
        this.request = biometricPromptData;
        this.provider = authTypeProvider;
    }

    @Override
    public final Object invoke(Object continuationObject) {
        try {
            // Any throwable from the body, checked or not, passes through unchanged.
            return invokeUnchecked(continuationObject);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** The body. It throws the SDK's checked exceptions undeclared, as the Kotlin original did. */
    private Object invokeUnchecked(Object continuationObject) throws Exception {
        Continuation continuation = (Continuation) continuationObject;
        Checks.checkNotNullParameter(continuation, "continuation");
        BiometricPromptData biometricPromptData = this.request;
        AlrenixClient sdkClient = this.provider.sdk;
        FragmentActivity activity = biometricPromptData.activity;
        String promptTitle = biometricPromptData.promptTitle;
        String subtitle = biometricPromptData.subtitle;
        String description = biometricPromptData.description;
        String negativeButtonText = biometricPromptData.negativeButtonText;
        // The callback is made before the checks so that requireConfigurationType and the branches
        // below can report errors through the continuation.
        Callback2 callback = ContinuationsKt.asCallback(continuation);
        Objects.requireNonNull(sdkClient);
        Checks.checkNotNullParameter(activity, "activity");
        Checks.checkNotNullParameter(promptTitle, "promptTitle");
        Checks.checkNotNullParameter(negativeButtonText, "negativeButtonText");
        // When this is false, no prompt is shown and only Unit is returned.
        if (sdkClient.requireConfigurationType(Builders.listOf(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL), callback)) {
            if (sdkClient.cacheHelper.canAuthenticate()) {
                // Device support is checked before the lock, so a device without biometrics gets
                // FTLockMechanismUnavailableException even while the client is locked.
                if (sdkClient.isLockEnabled()) {
                    callback.onError(new FTUnlockRequiredException("SDK Locked. Unlock before calling this operation"));
                } else {
                    // The fixed 15 passes through unchanged. BiometricUnlockCallback gets the
                    // client and the continuation's callback to handle the prompt outcome.
                    sdkClient.cacheHelper.authenticate(activity, promptTitle, subtitle, description, negativeButtonText, 15, new BiometricUnlockCallback(sdkClient, callback));
                }
            } else {
                callback.onError(new FTLockMechanismUnavailableException(new Throwable("Biometric are not supported on the device")));
            }
        }
        // The outcome travels only through the callback, never through this return value.
        return Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
