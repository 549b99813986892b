package app.signing;

import app.client.Callback2;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Result;
import kotlin.Unit;

import util.PermissionUtils;

public final class ResultForwarder extends Lambda implements Function1 {
    public final Callback2<Object> callback;

    @Override
    public final Object invoke(Object obj) {
        Object resultValue = ((Result) obj).value;
        // A failed Result throws from throwOnFailure and lands in onError; an exception from
        // onSuccess also lands there, so onError can follow onSuccess.
        try {
            PermissionUtils.throwOnFailure(resultValue);
            this.callback.onSuccess(resultValue);
        } catch (Throwable error) {
            this.callback.onError(error);
        }
        return Unit.INSTANCE;
    }

    public ResultForwarder(Callback2<Object> callback2) {
        super(1);
        this.callback = callback2;
    }
}
