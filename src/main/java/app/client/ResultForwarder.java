package app.client;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class ResultForwarder implements Callback2<Unit> {

    public final Callback2<Unit> callback;

    public final SdkClient owner;

    @Override
    public void onResult(Unit result) {
        Intrinsics.checkNotNullParameter(result, "result");
        // Passes k_2.a on, not the received result, then checks the owner for pending uploads.
        callback.onResult(Unit.INSTANCE);
        SdkClient.checkForPendingUploads(owner);
    }

    public ResultForwarder(Callback2<Unit> callback, SdkClient owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        callback.onError(throwable);
    }
}
