package app.client;

import account.AccountCallbacks.ResultCallback;

import result.SdkResult;

import runtime.Checks;

/**
 * Passes results to the wrapped receiver. The receiver must be a ResultCallback, or the first call
 * fails with ClassCastException.
 */
public final class ResultCallbackAdapter implements Callback2 {
    public final ResultReceiver<SdkResult> callback;

    @Override
    public final void onError(Throwable throwable) {
        Checks.checkNotNullParameter(throwable, "throwable");
        ((ResultCallback) callback).onError(throwable);
    }

    @Override
    public final void onSuccess(Object obj) {
        SdkResult result = (SdkResult) obj;
        Checks.checkNotNullParameter(result, "result");
        ((ResultCallback) callback).onSuccess(result);
    }

    public ResultCallbackAdapter(ResultReceiver<SdkResult> resultReceiver) {
        this.callback = resultReceiver;
    }
}
