/*
 * Acts on a successful biometric prompt by re-encrypting the current PIN with the client
 * configuration and replacing the biometric invalidation detector key. When the SDK is locked it
 * reports FTUnlockRequiredException instead. Any exception thrown during this work goes to
 * onError, and onResult fires only after every step has finished. A prompt error is wrapped in
 * FTLockAuthenticationFailedException without locking the client.
 */
package app.client;

import di.AlrenixClient;

import androidx.biometric.BiometricPrompt;

import app.crypto.KeyAlias;
import keystore.KeystoreManager;
import keystore2.KeyManager;
import kotlin.Unit;

import com.alrenix.sdk.public_api.exception.FTLockAuthenticationFailedException;
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException;

public final class BiometricUnlockCallback implements Callback2<BiometricPrompt.AuthenticationResult> {

    public final AlrenixClient client;
    public final Callback2<Unit> callback;

    public BiometricUnlockCallback(AlrenixClient client, Callback2<Unit> callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(BiometricPrompt.AuthenticationResult result) {
        try {
            if (client.isLockEnabled()) {
                callback.onError(new FTUnlockRequiredException("SDK Locked. Unlock before calling this operation"));
                return;
            } else {
                // After the PIN is stored, the detector key alias is deleted and the invalidation
                // keys are generated again.
                char[] pin = client.pinHelper.getPin();
                client.pinHelper.encryptAndStorePin(pin, client.getConfiguration());

                ((KeyManager) ((KeystoreManager) client.keyStore).keyStore).deleteKeys(
                        new KeyAlias[]{KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey.INSTANCE});
                ((KeystoreManager) client.keyStore).generateInvalidationKeys();
            }
        } catch (Exception e) {
            callback.onError(e);
            return;
        }

        // This call sits outside the try, so an exception thrown by the caller's onResult is not
        // turned into an onError call.
        callback.onResult(Unit.INSTANCE);
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(new FTLockAuthenticationFailedException(throwable));
    }
}
