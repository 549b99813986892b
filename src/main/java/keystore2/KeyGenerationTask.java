/*
 * Generates a new Android Keystore key for a KeyState unless its alias already exists; in that
 * case nothing changes and the existing key's parameters are left as they are. It builds one
 * KeyGenParameterSpec from the state: purpose, StrongBox backing when the device reports the
 * feature, invalidation on biometric enrollment, the unlocked-device requirement, user-auth rules,
 * and then algorithm details. AES states get a 256-bit GCM key from the manager's KeyGenerator.
 * Biometric states get a P-256 EC key pair from its KeyPairGenerator, matching the SHA256withECDSA
 * and ES256 use elsewhere in the package.
 */
package keystore2;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;

import app.crypto.AuthMethod;
import app.crypto.KeyAlias;
import app.crypto.KeyState;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.security.spec.ECGenParameterSpec;
import java.util.Objects;

public final class KeyGenerationTask extends Lambda<Object> implements Function0<Object> {
    public KeyGenerationTask(KeyState params, KeyManager manager) {
        super(0);
        this.params = params;
        this.manager = manager;
    }

    public final Object invoke() {
        try {
            KeyAlias keyAlias = params.getAlias();
            // hasKey goes through the manager's synchronized execute. The lock is reentrant, so
            // calling it while CreateKeysAction already holds the lock does not block.
            if (!manager.hasKey(params.getAlias())) {
                // purpose 4 = sign, 3 = encrypt | decrypt
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(keyAlias.alias, params instanceof KeyState.BiometricKeyState ? 4 : 3);
                boolean strongBoxSupported = false;
                Objects.requireNonNull(manager.buildInfoHelper);
                if (Build.VERSION.SDK_INT >= 28) {
                    // StrongBox is queried only from API 28. On older releases the flag stays
                    // false and setIsStrongBoxBacked is never called.
                    strongBoxSupported = manager.context.context.getPackageManager().hasSystemFeature("android.hardware.strongbox_keystore");
                }
                if (strongBoxSupported) {
                    builder.setIsStrongBoxBacked(params.isKeyValid());
                }

                Objects.requireNonNull(manager.buildInfoHelper);
                // Enrollment invalidation is switched on only when biometrics are available and
                // the state requires user authentication.
                builder.setInvalidatedByBiometricEnrollment(manager.biometricHelper.isBiometricAvailable() && params.isUserAuthRequired());

                Objects.requireNonNull(manager.buildInfoHelper);
                if (Build.VERSION.SDK_INT >= 28) {
                    builder.setUnlockedDeviceRequired(params.isBiometricEnabled());
                }

                AuthMethod authMethod = params.getAuthMethod();
                if (authMethod instanceof AuthMethod.RetryAuth) {
                    builder.setUserAuthenticationRequired(true);
                    Objects.requireNonNull(manager.buildInfoHelper);
                    if (Build.VERSION.SDK_INT >= 30) {
                        // 2 = strong biometric only, 3 = strong biometric or device credential
                        builder.setUserAuthenticationParameters(((AuthMethod.RetryAuth) authMethod).retryCount, params.isInvalidationAware() ? 3 : 2);
                    } else {
                        // Below API 30, retryCount is used as a validity time in seconds. For
                        // example, 0 becomes -1 and 30 stays 30.
                        int timeoutSeconds = ((AuthMethod.RetryAuth) authMethod).retryCount;
                        // -1 requires authentication for every use
                        builder.setUserAuthenticationValidityDurationSeconds(timeoutSeconds == 0 ? -1 : timeoutSeconds);
                    }
                }

                if (params instanceof KeyState.AesKeyState) {
                    // These settings match the AES/GCM/NoPadding transformation that EncryptTask
                    // and DecryptTask request.
                    builder.setBlockModes("GCM").setKeySize(256).setEncryptionPaddings("NoPadding");
                } else if (params instanceof KeyState.BiometricKeyState) {
                    builder.setDigests("SHA-256").setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"));
                }

                KeyGenParameterSpec spec = builder.build();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(spec, "builder.build()");
                if (params instanceof KeyState.AesKeyState) {
                    // The manager's generators are shared and reinitialised with this spec on each
                    // call. Running under execute's lock keeps two generations from interleaving
                    // their init and generate steps.
                    manager.keyGenerator.init(spec);
                    manager.keyGenerator.generateKey();
                } else if (params instanceof KeyState.BiometricKeyState) {
                    manager.keyPairGenerator.initialize(spec);
                    manager.keyPairGenerator.genKeyPair();
                }
            }

            return kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    public final KeyState params;
    public final KeyManager manager;
}
