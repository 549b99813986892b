/*
 * Works out which unlock methods the SDK client can offer now, from its selected lock
 * configuration and the device's biometric and PIN state, and reports whether the client is
 * locked. The invokers in this package reach the shared client, the pending-upload flow and the
 * mapper through its public fields.
 */
package account;

import app.auth2.SdkPinStore;
import di.AlrenixClient;
import app.upload.PendingUploadsFlow;
import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import keystore.KeystoreManager;
import config.LockConfigurationType;
import auth.AuthMethod;
import source.AuthTypeSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AuthTypeProvider implements AuthTypeSource {
    public final AlrenixClient sdk;
    public final PendingUploadsFlow storage;
    public final ModelMapper config;

    public AuthTypeProvider(AlrenixClient sdkClient, PendingUploadsFlow pendingUploadsFlow, ModelMapper modelMapper) {
        this.sdk = sdkClient;
        this.storage = pendingUploadsFlow;
        this.config = modelMapper;
    }

    /**
     * Returns a new list on each call, possibly empty, and the check can call resetPinCache as a
     * side effect.
     */
    public final List<AuthMethod> getAvailableAuthTypes() {
        try {
            return availableAuthTypes();
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** The body. It throws the SDK's checked exceptions undeclared, as the Kotlin original did. */
    private List<AuthMethod> availableAuthTypes() throws Exception {
        AlrenixClient sdkClient = this.sdk;
        Objects.requireNonNull(sdkClient);
        AuthMethod authMethod = AuthMethod.BIOMETRICS;
        ArrayList authTypes = new ArrayList();
        LockConfigurationType lockConfigurationType = sdkClient.storageHelper.getSelectedConfig();
        // A null configuration maps to -1 and so ends in the exception below, whose message reads
        // "Unexpected value: null".
        int i = lockConfigurationType == null ? -1 : KeystoreManager.SwitchMaps.LOCK_TYPE[lockConfigurationType.ordinal()];
        // Case 1 offers no unlock methods.
        if (i == 2) {
            KeystoreManager keystoreManager2 = (KeystoreManager) sdkClient.keyStore;
            // Invalidated biometrics are not offered, and the PIN cache is reset instead.
            if (keystoreManager2.isBiometricsInvalidated()) {
                sdkClient.resetPinCache();
            } else if (sdkClient.cacheHelper.canAuthenticate()) {
                authTypes.add(authMethod);
            }
        } else if (i == 3) {
            if (sdkClient.cacheHelper.canAuthenticate()) {
                authTypes.add(AuthMethod.BIOMETRICS_OR_DEVICE_CREDENTIALS);
            } else if (sdkClient.cacheHelper.biometricManager.canAuthenticate(32768) == 0) {
                authTypes.add(AuthMethod.BIOMETRICS_OR_DEVICE_CREDENTIALS);
            }
        } else if (i == 4) {
            if (sdkClient.cacheHelper.canAuthenticate() && ((SdkPinStore) sdkClient.pinHelper).hasPin()) {
                KeystoreManager keystoreManager = (KeystoreManager) sdkClient.keyStore;
                if (keystoreManager.isBiometricsInvalidated()) {
                    sdkClient.resetPinCache();
                } else {
                    authTypes.add(authMethod);
                }
            }
            // This is checked independently of biometrics, so this case yields biometrics then
            // SDK_PIN, only one of them, or neither.
            if (sdkClient.storageHelper.hasSdkPin()) {
                authTypes.add(AuthMethod.SDK_PIN);
            }
        } else if (i != 1) {
            throw new FTInvalidStateException("Unexpected value: " + lockConfigurationType);
        }
        return authTypes;
    }

    public final boolean isLocked() {
        return this.sdk.isLockEnabled();
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so any
        // throwable leaves unchanged. The return type only lets callers write throw.
        throw (T) thrown;
    }
}
