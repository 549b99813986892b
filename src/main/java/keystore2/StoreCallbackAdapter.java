/*
 * Adapts a typed KeyStore callback to the raw Function1 shape. It casts the argument to KeyStore,
 * rejects null, and returns the callback's result; KeyManager.withKeyStore calls it with its
 * loaded store.
 */
package keystore2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.security.KeyStore;

public final class StoreCallbackAdapter extends Lambda implements Function1 {
    public StoreCallbackAdapter(Function1 callback) {
        super(1);
        this.callback = callback;
    }

    public final Object invoke(Object store) {
        KeyStore it = (java.security.KeyStore) store;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return callback.invoke(it);
    }

    public final Function1 callback;
}
