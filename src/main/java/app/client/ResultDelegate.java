package app.client;

import kotlin.jvm.internal.Intrinsics;

import session.SessionData;

/**
 * Forwards the session looked up by id to the target receiver.
 */
public final class ResultDelegate implements Callback2<SessionData> {

    public final ResultReceiver<SessionData> target;

    @Override
    public void onResult(SessionData result) {
        Intrinsics.checkNotNullParameter(result, "result");
        target.onSuccess(result);
    }

    public ResultDelegate(ResultReceiver<SessionData> receiver) {
        target = receiver;
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        target.onError(throwable);
    }
}
