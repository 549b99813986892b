/*
 * Adapts a Callback2 of session info to a ResultReceiver: a non-null result goes to onSuccess and
 * an error to onError, each passed unchanged to the receiver given at construction.
 */
package app.client;

import kotlin.jvm.internal.Intrinsics;

import com.alrenix.sdk.model.SessionInfo;

/**
 * Forwards the session looked up by id to the target receiver.
 */
public final class ResultDelegate implements Callback2<SessionInfo> {

    public final ResultReceiver<SessionInfo> target;

    @Override
    public void onResult(SessionInfo result) {
        Intrinsics.checkNotNullParameter(result, "result");
        target.onSuccess(result);
    }

    public ResultDelegate(ResultReceiver<SessionInfo> receiver) {
        target = receiver;
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        target.onError(throwable);
    }
}
