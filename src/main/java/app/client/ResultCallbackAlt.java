/*
 * Uses the same mapping as ResultCallback: a Unit result triggers onComplete on the wrapped
 * FailureCallback, and an error triggers onFailure.
 */
package app.client;

import kotlin.Unit;

public final class ResultCallbackAlt implements Callback2<Unit> {

    public final FailureCallback callback;

    public ResultCallbackAlt(FailureCallback callback) {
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
