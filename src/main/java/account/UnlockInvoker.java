/*
 * Unlocks the SDK client with either a biometric prompt or an SDK PIN, chosen by the class of the
 * request, and resumes a coroutine continuation with a presence verification or an error. Each
 * branch reports through one VerificationCallback, which uses the stored flag to decide whether
 * pending uploads are checked before resuming. Biometric unlock is allowed for
 * SDK_PIN_WITH_BIOMETRICS_OPTIONAL and BIOMETRICS_ONLY, and PIN unlock only for the former. The
 * PIN is verified on the server asynchronously.
 */
package account;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.u_2;
import app.auth2.SdkPinStore;
import app.client.AppPinVerifyCallback;
import app.client.BiometricAuthCallback;
import di.AlrenixClient;
import builders.Builders;
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;
import com.alrenix.sdk.public_api.exception.FTInvalidOperationException;
import com.alrenix.sdk.public_api.exception.FTLockBiometricsInvalidatedException;
import com.alrenix.sdk.public_api.exception.FTLockMechanismUnavailableException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import keystore.KeystoreManager;
import kotlin.Pair;
import kotlin.Unit;
import config.LockConfigurationType;
import method.BiometricUnlockMethod;
import method.PinAuthMethod;
import method.UnsupportedAuthMethod;
import prompt.BiometricPromptData;
import runtime.Checks;
import kotlin.jvm.internal.Lambda;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class UnlockInvoker extends Lambda implements Function1 {
    public final boolean preferBiometrics;
    public final u_2 request;
    public final AuthTypeProvider provider;

    /**
     * The third argument is stored as preferBiometrics and passed on as the launchInScope flag of
     * VerificationCallback. It does not affect which unlock path is taken.
     */
    public UnlockInvoker(u_2 unlockRequest, AuthTypeProvider authTypeProvider, boolean launchInScope) {
        super(1);
        this.request = unlockRequest;
        this.provider = authTypeProvider;
        this.preferBiometrics = launchInScope;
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
        // One callback serves every branch, so each error path resumes the same continuation.
        VerificationCallback verificationCallback = new VerificationCallback(this.preferBiometrics, continuation, this.provider);
        u_2 unlockRequest = this.request;
        if (unlockRequest instanceof BiometricUnlockMethod) {
            AlrenixClient sdkClient = this.provider.sdk;
            BiometricPromptData biometricPromptData = ((BiometricUnlockMethod) unlockRequest).prompt;
            FragmentActivity activity = biometricPromptData.activity;
            String promptTitle = biometricPromptData.promptTitle;
            String subtitle = biometricPromptData.subtitle;
            String description = biometricPromptData.description;
            String negativeButtonText = biometricPromptData.negativeButtonText;
            Objects.requireNonNull(sdkClient);
            Checks.checkNotNullParameter(activity, "activity");
            Checks.checkNotNullParameter(promptTitle, "promptTitle");
            Checks.checkNotNullParameter(negativeButtonText, "negativeButtonText");
            // The two allowed configurations are wrapped read-only before being handed to
            // requireConfigurationType.
            List list = Collections.unmodifiableList(Builders.listOfArray(new LockConfigurationType[]{LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL, LockConfigurationType.BIOMETRICS_ONLY}));
            Checks.checkNotNullExpressionValue(list, "unmodifiableList(\n      \u2026      )\n                )");
            if (!sdkClient.requireConfigurationType(list, verificationCallback)) {
                // requireConfigurationType has already reported the mismatch through the callback.
            } else if (sdkClient.getConfiguration().lockType == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && !((SdkPinStore) sdkClient.pinHelper).hasPin()) {
                // This is reached with the PIN configuration but no PIN in the pin store, because
                // biometric unlock under that configuration needs a stored PIN.
                verificationCallback.onError(new FTInvalidOperationException("Unable to unlockWithBiometrics for configuration SDK_PIN_WITH_BIOMETRICS_OPTIONAL. Call activateBiometrics to enable this method "));
            } else if (sdkClient.cacheHelper.canAuthenticate()) {
                KeystoreManager keystoreManager = (KeystoreManager) sdkClient.keyStore;
                // Invalidated biometrics both reset the PIN cache and fail the unlock, without
                // showing a prompt.
                if (keystoreManager.isBiometricsInvalidated()) {
                    sdkClient.resetPinCache();
                    verificationCallback.onError(new FTLockBiometricsInvalidatedException());
                } else {
                    BiometricAuthCallback biometricAuthCallback = new BiometricAuthCallback(sdkClient, verificationCallback);
                    // This uses the same fixed 15 as BiometricPromptInvoker. BiometricAuthCallback
                    // gets the client and the verification callback for the outcome.
                    sdkClient.cacheHelper.authenticate(activity, promptTitle, subtitle, description, negativeButtonText, 15, biometricAuthCallback);
                }
            } else {
                // This is reached when the cache helper cannot authenticate, after the
                // configuration and PIN checks have passed.
                verificationCallback.onError(new FTLockMechanismUnavailableException("No biometric authentication available"));
            }
        } else if (unlockRequest instanceof UnsupportedAuthMethod) {
            AlrenixClient sdkClient2 = this.provider.sdk;
            Objects.requireNonNull((UnsupportedAuthMethod) unlockRequest);
            throw null;
        } else if (unlockRequest instanceof PinAuthMethod) {
            AlrenixClient sdkClient3 = this.provider.sdk;
            char[] sdkPin = ((PinAuthMethod) unlockRequest).sdkPin;
            Objects.requireNonNull(sdkClient3);
            Checks.checkNotNullParameter(sdkPin, "sdkPin");
            // PIN unlock is allowed only for SDK_PIN_WITH_BIOMETRICS_OPTIONAL, unlike the
            // biometric branch.
            if (sdkClient3.requireConfigurationType(Builders.listOf(LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL), verificationCallback)) {
                // The configuration is checked first, so a wrong configuration is reported even
                // for an empty PIN. Only an empty array is refused.
                if (sdkPin.length == 0) {
                    verificationCallback.onError(new FTInvalidArgumentException("Pin is null or empty"));
                } else {
                    // The PIN goes as the FT-SDK-PIN entry, and the call is enqueued, so invoke
                    // returns before the server answers. AppPinVerifyCallback gets the client, the
                    // PIN and the callback.
                    sdkClient3.alrenixService.verifyPin(Builders.mapOfPair(new Pair("FT-SDK-PIN", new String(sdkPin)))).enqueue(new AppPinVerifyCallback(sdkClient3, sdkPin, verificationCallback));
                }
            }
        }
        // A request of any other class starts nothing and only returns Unit.
        return Unit.INSTANCE;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
