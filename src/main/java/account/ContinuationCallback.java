package account;

import app.client.Callback2;
import util.PermissionUtils;

/**
 * Resumes the continuation with the mapped result. A mapper exception escapes onResult and leaves
 * the continuation unresumed. Errors resume with a failure.
 */
public final class ContinuationCallback implements Callback2<Object> {
    public final ug.d<Object> continuation;
    public final dh.l_2<Object, Object> mapper;

    public ContinuationCallback(ug.d<Object> continuation, dh.l_2<Object, Object> mapper) {
        this.continuation = continuation;
        this.mapper = mapper;
    }

    @Override
    public final void onResult(Object result) {
        this.continuation.resumeWith(mapper.invoke(result));
    }

    @Override
    public final void onError(Throwable throwable) {
        eh.i_2.i(throwable, "throwable");
        continuation.resumeWith(PermissionUtils.createFailure(throwable));
    }
}
