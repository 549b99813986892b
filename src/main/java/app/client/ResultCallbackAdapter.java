/*
 * Adapts a Callback2 to a ResultReceiver of SessionInfo: errors pass straight through, and a
 * result is cast and null-checked before onSuccess.
 */
package app.client;

import com.alrenix.sdk.model.SessionInfo;

import runtime.Checks;

/**
 * Passes results to the wrapped receiver.
 */
public final class ResultCallbackAdapter implements Callback2 {
    public final ResultReceiver<SessionInfo> callback;

    @Override
    public final void onError(Throwable throwable) {
        Checks.checkNotNullParameter(throwable, "throwable");
        callback.onError(throwable);
    }

    @Override
    public final void onResult(Object obj) {
        // A result of another type fails here with ClassCastException; null passes the cast and
        // fails the check below.
        SessionInfo result = (SessionInfo) obj;
        Checks.checkNotNullParameter(result, "result");
        callback.onSuccess(result);
    }

    public ResultCallbackAdapter(ResultReceiver<SessionInfo> resultReceiver) {
        this.callback = resultReceiver;
    }
}
