package keystore2;

import dh.l_2;

import eh.k_2;

import java.security.KeyStore;

public final class StoreCallbackAdapter extends k_2 implements l_2 {
    public StoreCallbackAdapter(l_2 callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * Hands the keystore to the wrapped callback and returns its result unchanged. withKeyStore
     * casts that result back to T.
     */
    public final Object invoke(Object store) {
        KeyStore it = (java.security.KeyStore) store;
        eh.i_2.i(it, "it");
        return callback.invoke(it);
    }

    public final l_2 callback;
}
