/*
 * Wraps key generation as a no-argument action. Invoking it runs a KeyGenerationTask through the
 * manager's synchronized execute and turns any Exception from it into
 * FTKeystoreOperationException. KeyManager.createKeys itself runs this action through execute, so
 * generation happens inside a nested, reentrant hold of the same lock.
 */
package keystore2;

import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import app.crypto.KeyState;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CreateKeysAction extends Lambda<Object> implements Function0<Object> {
    public CreateKeysAction(KeyManager outer, KeyState params) {
        super(0);
        this.params = params;
        this.outer = outer;
    }

    public final Object invoke() {
        try {
            try {
                outer.execute(new KeyGenerationTask(params, outer));
            } catch (Exception e) {
                throw new FTKeystoreOperationException("Unable to create signing keys", e);
            }

            return kotlin.Unit.INSTANCE;
        } catch (Throwable e) {
            // The wrapped exception from the inner catch also lands here and is rethrown
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    public final KeyState params;
    public final KeyManager outer;
}
