/*
 * Three adapters that turn a coroutine continuation into the callback shapes the SDK calls use.
 * Each callback method resumes the continuation: with the value on success and with a failure
 * built from the throwable on error. asUnitCallback resumes with Unit on completion, and
 * asMappedCallback applies a mapping function to the value first.
 */
package account;

import app.client.Callback2;
import app.client.FailureCallback;
import app.client.ResultReceiver;

public final class ContinuationsKt {

    public static final <T> Callback2<T> asCallback(kotlin.coroutines.Continuation<? super T> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "<this>");
        return new Callback2<T>() {
            @Override
            public final void onResult(T result) {
                // The result is the resume value itself; a failure is built only in onError.
                continuation.resumeWith(result);
            }

            @Override
            public final void onError(Throwable throwable) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "throwable");
                continuation.resumeWith(kotlin.ResultKt.createFailure(throwable));
            }
        };
    }

    public static final FailureCallback asUnitCallback(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "<this>");
        return new FailureCallback() {
            @Override
            public final void onFailure(Throwable throwable) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "throwable");
                continuation.resumeWith(kotlin.ResultKt.createFailure(throwable));
            }

            @Override
            public final void onComplete() {
                // Completion carries no value, so Unit stands in as the resume value.
                continuation.resumeWith(kotlin.Unit.INSTANCE);
            }
        };
    }

    public static final <Returned, Original> ResultReceiver<Original> asMappedCallback(kotlin.coroutines.Continuation<? super Returned> continuation, kotlin.jvm.functions.Function1<? super Original, ? extends Returned> function1) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(continuation, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(function1, "typeMap");
        return new ResultReceiver<Original>() {
            @Override
            public final void onSuccess(Original value) {
                // The mapper runs on the thread that calls onSuccess; an exception from it is not
                // turned into a failure of the continuation.
                continuation.resumeWith(function1.invoke(value));
            }

            @Override
            public final void onError(Throwable throwable) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(throwable, "throwable");
                continuation.resumeWith(kotlin.ResultKt.createFailure(throwable));
            }
        };
    }
}
