/*
 * Adapts a Unit Callback2 to the FailureCallback interface: completion becomes onResult with
 * Unit.INSTANCE, and failure becomes onError.
 */
package app.client;

import kotlin.Unit;

public final class CompletionCallback implements FailureCallback {

    public final Callback2<Unit> callback;

    public CompletionCallback(Callback2<Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable throwable) {
        callback.onError(throwable);
    }

    @Override
    public void onComplete() {
        callback.onResult(Unit.INSTANCE);
    }
}
