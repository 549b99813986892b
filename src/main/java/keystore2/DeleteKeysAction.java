/*
 * Deletes the entry for each given alias, in array order, as an action that KeyManager.deleteKeys
 * runs against a loaded store. The first deletion that throws stops the loop. That failure is
 * wrapped as FTKeystoreOperationException naming the alias, and entries already deleted stay
 * deleted.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.crypto.KeyAlias;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyStore;

public final class DeleteKeysAction extends Lambda<Object> implements Function1<KeyStore, Object> {
    public DeleteKeysAction(KeyAlias[] keys) {
        super(1);
        this.keys = keys;
    }

    public final Object invoke(KeyStore keyStore) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyStore, "keyStore");
            KeyAlias[] aliases = keys;
            // An empty array deletes nothing and returns Unit.
            int length = aliases.length;

            for (int i = 0; i < length; ++i) {
                KeyAlias key = aliases[i];

                try {
                    keyStore.deleteEntry(key.alias);
                } catch (Throwable e) {
                    throw new FTKeystoreOperationException("Unable to delete key " + key.alias, e);
                }
            }

            return kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            // The wrapped per-alias exception passes through here unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    public final KeyAlias[] keys;
}
