/*
 * Wraps a Unit callback: a result is passed to the wrapped callback and only afterwards triggers
 * the owner's pending-upload check, while an error is only forwarded and triggers no check.
 */
package app.client;

import di.AlrenixClient;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class ResultForwarder implements Callback2<Unit> {

    public final Callback2<Unit> callback;

    public final AlrenixClient owner;

    @Override
    public void onResult(Unit result) {
        Intrinsics.checkNotNullParameter(result, "result");
        callback.onResult(Unit.INSTANCE);
        owner.checkForPendingUploads();
    }

    public ResultForwarder(Callback2<Unit> callback, AlrenixClient owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        callback.onError(throwable);
    }
}
