/*
 * Prefers fingerprint authentication backed by an AndroidKeyStore AES key and falls back to the
 * inherited lock screen flow. authenticate checks for a secure lock screen, fingerprint hardware
 * and an enrolled finger, ensures the key exists, initialises the cipher with it, and shows a
 * FingerprintDialogFragment carrying the cipher as CryptoObject. The dialog reports back through
 * callback and calls proceedWithoutFingerprint on failure, and onCancel stops its scan. keyStore,
 * keyGenerator and cipher are created once and reused by every call.
 */
package biometric.auth;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import app.overlay.BaseActivity;

public final class KeystoreFingerprintAuthenticator extends KeyguardAuthenticator {

    public FingerprintManager fingerprintManager;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    /**
     * The last dialog shown; onCancel uses it to stop the scan and dismiss.
     */
    public FingerprintDialogFragment dialog;

    public KeystoreFingerprintAuthenticator(BaseActivity context) {
        super(context);
        // May be null where the service is absent, which authenticate checks for.
        fingerprintManager = (FingerprintManager)
                context.getSystemService(Context.FINGERPRINT_SERVICE);

        // Each provider failure below is rethrown unchecked, so construction either obtains all
        // three objects or fails.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (KeyStoreException e) {
            throw new RuntimeException("Failed to get an instance of KeyStore", e);
        }

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
        }

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get an instance of Cipher", e);
        }
    }

    @Override
    public final void onCancel() {
        if (dialog != null) {
            // Dismiss DialogFragment safely
            FingerprintUiHelper helper = dialog.fingerprintUiHelper;
            if (helper != null) {
                CancellationSignal signal = helper.cancellationSignal;
                if (signal != null) {
                    // Marked before cancelling so the helper ignores the resulting error and does
                    // not start the device credential fallback.
                    helper.selfCancelled = true;
                    signal.cancel();
                    helper.cancellationSignal = null;
                }
            }
            // No callback is reported on this path.
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public final void authenticate(AuthCallback callback) throws UnsupportedOperationException {
        this.callback = callback;

        // isAvailable comes from KeyguardAuthenticator and requires a secure lock screen, which
        // keys that need user authentication depend on.
        boolean fingerprintAuthAvailable = isAvailable()
                && this.fingerprintManager != null
                && this.fingerprintManager.isHardwareDetected()
                && this.fingerprintManager.hasEnrolledFingerprints();

        // If no fingerprint support, proceed with super class implementation
        if (!fingerprintAuthAvailable) {
            super.authenticate(callback);
            return;
        }

        // Generate keys
        try {
            // Keep an existing key so that a newly enrolled fingerprint invalidates it.
            keyStore.load(null);
            if (!keyStore.containsAlias("default_key")) {
                createKey("default_key", true);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // This second key, without enrollment invalidation, is generated again on every call.
        createKey("key_not_invalidated", false);
        boolean initCipher;

        // Init cipher
        try {
            keyStore.load(null);
            // The key requires user authentication, so init succeeds here, but the cipher becomes
            // usable only after the fingerprint scan that carries it.
            cipher.init(Cipher.ENCRYPT_MODE, (SecretKey) keyStore.getKey("default_key", null));
            initCipher = true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // A fingerprint was enrolled since the key was made: the device credential is asked
            // this time, and a new key serves the next call.
            createKey("default_key", true);
            initCipher = false;
        } catch (Exception e) {
            // Other failures are rethrown unchecked instead of falling back.
            throw new RuntimeException("Failed to init Cipher", e);
        }

        // If could not init cipher securely, proceed with super class implementation
        if (!initCipher) {
            super.authenticate(callback);
            return;
        }

        // Create FingerprintDialogFragment with CryptoObject
        dialog = new FingerprintDialogFragment();
        // Both fields must be set before show, since the dialog uses cryptoObject in onResume and
        // listener for every outcome.
        dialog.listener = this;
        dialog.cryptoObject = new FingerprintManager.CryptoObject(cipher);
        dialog.show(context.getFragmentManager(), "myFragment");
    }

    /**
     * Generates an AES key under keyName for encryption and decryption with CBC and PKCS7, usable
     * only after user authentication. When invalidatedByBiometricEnrollment is true, enrolling a
     * new finger makes the key permanently unusable, which appears as
     * KeyPermanentlyInvalidatedException at cipher init. Any failure is rethrown unchecked.
     */
    public final void createKey(String keyName, boolean invalidatedByBiometricEnrollment) {
        try {
            // Set the alias of the entry in Android KeyStore where the key will appear
            // and the constrains (purposes) in the constructor of the Builder
            KeyGenParameterSpec.Builder keyProp =
                    new KeyGenParameterSpec.Builder(keyName,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyProp.setInvalidatedByBiometricEnrollment(invalidatedByBiometricEnrollment);
            keyStore.load(null);
            keyGenerator.init(keyProp.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Called by the dialog when fingerprint fails or is unavailable; runs the
     * KeyguardAuthenticator lock screen flow with the stored callback.
     */
    public final void proceedWithoutFingerprint() {
        super.authenticate(callback);
    }
}
