package account;

import app.client.Callback2;
import app.client.FailureCallback;
import app.client.ResultReceiver;
import util.PermissionUtils;

/**
 * Adapters that turn SDK callbacks into resumptions of a continuation. Every error path resumes
 * with a failure built from the throwable.
 */
public final class ContinuationsKt {

    public static final <T> Callback2<T> asCallback(ug.d<? super T> continuation) {
        eh.i_2.i(continuation, "<this>");
        return new Callback2<T>() {
            @Override
            public final void onResult(T result) {
                continuation.resumeWith(result);
            }

            @Override
            public final void onError(Throwable throwable) {
                eh.i_2.i(throwable, "throwable");
                continuation.resumeWith(PermissionUtils.createFailure(throwable));
            }
        };
    }

    /**
     * For calls that return no result. Completion resumes with qg.k_2.a, and failure resumes with
     * the throwable.
     */
    public static final FailureCallback asUnitCallback(ug.d<? super qg.k_2> continuation) {
        eh.i_2.i(continuation, "<this>");
        return new FailureCallback() {
            @Override
            public final void onFailure(Throwable throwable) {
                eh.i_2.i(throwable, "throwable");
                continuation.resumeWith(PermissionUtils.createFailure(throwable));
            }

            @Override
            public final void onComplete() {
                continuation.resumeWith(qg.k_2.a);
            }
        };
    }

    /**
     * Applies typeMap to the raw value before resuming. An exception thrown by the mapper escapes
     * onSuccess, and the continuation is not resumed.
     */
    public static final <Returned, Original> ResultReceiver<Original> asMappedCallback(ug.d<? super Returned> continuation, dh.l_2<? super Original, ? extends Returned> function1) {
        eh.i_2.i(continuation, "<this>");
        eh.i_2.i(function1, "typeMap");
        return new ResultReceiver<Original>() {
            @Override
            public final void onSuccess(Original value) {
                continuation.resumeWith(function1.invoke(value));
            }

            @Override
            public final void onError(Throwable throwable) {
                eh.i_2.i(throwable, "throwable");
                continuation.resumeWith(PermissionUtils.createFailure(throwable));
            }
        };
    }
}
