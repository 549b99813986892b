/*
 * Adapts a Callback2 to a continuation: a result is passed through the mapper and the mapped value
 * resumes the continuation, while an error resumes it with a failure wrapping the throwable.
 * UserDeviceRequest pairs it with AccountHistoryMapper.
 */
package account;

import app.client.Callback2;
import util.PermissionUtils;

public final class ContinuationCallback implements Callback2<Object> {
    public final kotlin.coroutines.Continuation<Object> continuation;
    public final kotlin.jvm.functions.Function1<Object, Object> mapper;

    public ContinuationCallback(kotlin.coroutines.Continuation<Object> continuation, kotlin.jvm.functions.Function1<Object, Object> mapper) {
        this.continuation = continuation;
        this.mapper = mapper;
    }

    @Override
    public final void onResult(Object result) {
        // If the mapper throws, the continuation is not resumed here and the exception goes to
        // whoever called onResult.
        this.continuation.resumeWith(mapper.invoke(result));
    }

    @Override
    public final void onError(Throwable throwable) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "throwable");
        continuation.resumeWith(kotlin.ResultKt.createFailure(throwable));
    }
}
