package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.crypto.KeyAlias;

import dh.l_2;

import eh.k_2;

import java.security.KeyStore;

public final class DeleteKeysAction extends k_2<Object> implements l_2<KeyStore, Object> {
    public DeleteKeysAction(KeyAlias[] keys) {
        super(1);
        this.keys = keys;
    }

    public final Object invoke(KeyStore keyStore) {
        try {
            eh.i_2.i(keyStore, "keyStore");
            KeyAlias[] aliases = keys;
            int length = aliases.length;

            // Aliases are deleted in order, and the first failure ends the loop. Earlier aliases
            // stay deleted and later ones are not tried. An empty array deletes nothing.
            for (int i = 0; i < length; ++i) {
                KeyAlias key = aliases[i];

                try {
                    keyStore.deleteEntry(key.alias);
                } catch (Throwable e) {
                    throw new FTKeystoreOperationException("Unable to delete key " + key.alias, e);
                }
            }

            return qg.k_2.a;
        } catch (Throwable e) {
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
