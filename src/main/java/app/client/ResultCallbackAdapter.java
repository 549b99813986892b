package app.client;

import session.SessionData;

import runtime.Checks;

/**
 * Passes results to the wrapped receiver.
 */
public final class ResultCallbackAdapter implements Callback2 {
    public final ResultReceiver<SessionData> callback;

    @Override
    public final void onError(Throwable throwable) {
        Checks.checkNotNullParameter(throwable, "throwable");
        callback.onError(throwable);
    }

    @Override
    public final void onResult(Object obj) {
        SessionData result = (SessionData) obj;
        Checks.checkNotNullParameter(result, "result");
        callback.onSuccess(result);
    }

    public ResultCallbackAdapter(ResultReceiver<SessionData> resultReceiver) {
        this.callback = resultReceiver;
    }
}
