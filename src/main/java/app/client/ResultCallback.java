/*
 * Adapts a FailureCallback to a Unit Callback2, the reverse of CompletionCallback: onResult calls
 * onComplete, and onError calls onFailure.
 */
package app.client;

import kotlin.Unit;

public final class ResultCallback implements Callback2<Unit> {

    public final FailureCallback callback;

    public ResultCallback(FailureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Unit result) {
        callback.onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onFailure(throwable);
    }
}
