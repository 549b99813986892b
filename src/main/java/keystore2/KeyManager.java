/*
 * Owns the key store, the key generators and the helpers that the package's tasks share, and runs
 * every operation through one synchronized execute method. Store operations are Function1 tasks
 * passed to withKeyStore. It wraps each in a no-argument task that loads the store and then calls
 * the operation, all under the same lock. createKeys instead hands a generation action straight to
 * execute. Checked exceptions from tasks propagate unchanged through sneakyThrow.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.auth2.BiometricHelper;
import app.auth2.BuildInfoHelper;
import app.adaptive.ContextHolder;
import app.crypto.KeyAlias;
import app.crypto.KeyState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;

import encoding.Base64Helper;

import keystorage.CryptoStore;

public final class KeyManager implements CryptoStore {
    public final KeyStore keyStore;
    public final BuildInfoHelper buildInfoHelper;
    public final ContextHolder context;
    public final BiometricHelper biometricHelper;
    public final KeyGenerator keyGenerator;
    public final KeyPairGenerator keyPairGenerator;
    public final Base64Helper base64Helper;

    public KeyManager(
        java.security.KeyStore keyStore,
        BuildInfoHelper buildInfoHelper,
        ContextHolder context,
        BiometricHelper biometricHelper,
        KeyGenerator keyGenerator,
        KeyPairGenerator keyPairGenerator,
        Base64Helper base64Helper
    ) {
        // Only buildInfoHelper is null-checked; the other arguments are stored as given.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(buildInfoHelper, "buildInfoHelper");
        this.keyStore = keyStore;
        this.buildInfoHelper = buildInfoHelper;
        this.context = context;
        this.biometricHelper = biometricHelper;
        this.keyGenerator = keyGenerator;
        this.keyPairGenerator = keyPairGenerator;
        this.base64Helper = base64Helper;
    }

    public final SpecHelper specHelper = new SpecHelperImpl();

    /**
     * Synchronizes on this instance, so tasks run one at a time. Java monitors are reentrant, so a
     * task may call back into execute, as KeyGenerationTask does through hasKey.
     */
    public final synchronized <T> T execute(Function0<? extends T> action) {
        return action.invoke();
    }

    public final void createKeys(KeyState params) throws FTKeystoreOperationException {
        execute(new CreateKeysAction(this, params));
    }

    public final void deleteKeys(KeyAlias... keys) throws FTKeystoreOperationException {
        withKeyStore(new DeleteKeysAction(keys));
    }

    public final boolean hasKey(KeyAlias keyAlias) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyAlias, "keyAlias");
        // The action returns false both for an absent alias and when containsAlias throws.
        return withKeyStore(new ContainsAliasAction(keyAlias)).booleanValue();
    }

    public final <T> T withKeyStore(final Function1<? super KeyStore, ? extends T> operation) {
        final class KeyStoreTask extends Lambda<T> implements Function0<T> {
            KeyStoreTask() {
                super(0);
            }

            @Override
            @SuppressWarnings("unchecked")
            public final T invoke() {
                try {
                    // load(null) initialises the store before each use. A java.security.KeyStore
                    // that was never loaded throws KeyStoreException on access.
                    keyStore.load(null);
                    // The adapter's raw Object result is cast back to T without a check.
                    T result = (T) new StoreCallbackAdapter(operation).invoke(keyStore);
                    return result;
                } catch (Throwable e) {
                    throw sneakyThrow(e);
                }
            }
        }
        return execute(new KeyStoreTask());
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
