/*
 * Unwraps a Kotlin Result with FlowExecutor.getOrThrow and hands the value to a Callback2; any
 * throwable from unwrapping, or from onResult itself, goes to onError instead, and Unit is
 * returned.
 */
package app.signing;

import app.client.Callback2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Result;
import kotlin.Unit;


public final class ResultForwarder extends Lambda implements Function1 {
    public final Callback2<Object> callback;

    @Override
    public final Object invoke(Object obj) {
        try {
            Object resultValue = FlowExecutor.getOrThrow((Result) obj);
            this.callback.onResult(resultValue);
        } catch (Throwable error) {
            this.callback.onError(error);
        }
        return Unit.INSTANCE;
    }

    public ResultForwarder(Callback2 callback2) {
        super(1);
        this.callback = callback2;
    }
}
