package app.client;

import di.AlrenixClient;

import androidx.biometric.BiometricPrompt;

import app.auth2.SdkPinStore;
import app.crypto.EncryptedPayload;
import app.crypto.EncryptionOutput;
import config.LockConfigurationType;
import encoding.Base64Helper;
import keystore.KeyAccess;
import keystore.KeystoreManager;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import com.alrenix.sdk.model.UserPresenceVerification;
import com.alrenix.sdk.public_api.exception.FTException;
import com.alrenix.sdk.public_api.exception.FTInvalidStateException;
import com.alrenix.sdk.public_api.exception.FTLockAuthenticationFailedException;

/**
 * Handles a successful biometric prompt. With SDK_PIN_WITH_BIOMETRICS_OPTIONAL, the stored PIN is
 * decrypted with the authenticated key and checked by the server. Other lock types count the
 * prompt alone as user presence.
 */
public final class BiometricAuthCallback implements Callback2<BiometricPrompt.AuthenticationResult> {

    public final AlrenixClient client;
    public final Callback2<UserPresenceVerification> callback;

    @Override
    public void onError(Throwable throwable) {
        try {
            onErrorUnchecked(throwable);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** The body. It throws the SDK's checked exceptions undeclared, as the Kotlin original did. */
    private void onErrorUnchecked(Throwable throwable) throws Exception {
        // Any prompt error locks the SDK before it is reported.
        client.lock();
        callback.onError(new FTLockAuthenticationFailedException(throwable));
    }

    public BiometricAuthCallback(AlrenixClient client, Callback2<UserPresenceVerification> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(BiometricPrompt.AuthenticationResult result) {
        try {
            onResultUnchecked(result);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /** The body. It throws the SDK's checked exceptions undeclared, as the Kotlin original did. */
    private void onResultUnchecked(BiometricPrompt.AuthenticationResult result) throws Exception {
        if (client.getConfiguration().lockType == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
            client.refreshBiometricStatus();

            // Decrypt the stored SDK PIN with the biometric-protected key.
            SdkPinStore pinStore = (SdkPinStore) client.pinHelper;
            // The PIN is stored as JSON holding Base64 IV, tag and ciphertext. All three are
            // needed to rebuild the EncryptedPayload.
            String encryptedPin = pinStore.prefs.readEncrypted("encrypted_prefs_sdk_pin_encrypted");
            char[] pinChars = null;
            if (encryptedPin != null) {
                EncryptionOutput payload = pinStore.gson.fromJson(encryptedPin, EncryptionOutput.class);
                Base64Helper base64Helper = pinStore.base64Helper;
                EncryptedPayload output = new EncryptedPayload(
                        base64Helper.decode(payload.getCiphertext()),
                        base64Helper.decode(payload.getIv()),
                        base64Helper.decode(payload.getTag())
                );
                pinChars = ((KeystoreManager) pinStore.keystore).decryptPin(output, KeyAccess.PinAccess.INSTANCE);
            }
            // A missing stored PIN, or a null from decrypt, locks the SDK and is reported to the
            // callback.
            if (pinChars == null) {
                client.lock();
                callback.onError(new FTInvalidStateException("Biometrics are not active"));
                return;
            }

            try {
                // pinChars is handed on, and BiometricsVerifyCallback keeps it as the session PIN.
                client.alrenixService.verifyPin(MapsKt.mapOf(
                        new Pair<>("FT-SDK-PIN", new String(pinChars))
                )).enqueue(new BiometricsVerifyCallback(client, pinChars, callback));
            } catch (Exception e) {
                // An FTException (thrown undeclared) while building or enqueueing the request locks
                // the SDK, just like a failed request.
                if (!(e instanceof FTException)) {
                    throw e;
                }
                client.lock();
                callback.onError(e);
            }
        } else {
            client.refreshBiometricStatus();
            client.onUserPresenceVerified(UserPresenceVerification.BIOMETRICS);
            callback.onResult(UserPresenceVerification.BIOMETRICS);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
