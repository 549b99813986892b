package app.client;

import di.AlrenixClient;

import qg.k_2;

import eh.i_2;

public final class ResultForwarder implements Callback2<k_2> {

    public final Callback2<k_2> callback;

    public final AlrenixClient owner;

    @Override
    public void onResult(k_2 result) {
        i_2.i(result, "result");
        // Passes k_2.a on, not the received result, then checks the owner for pending uploads.
        callback.onResult(k_2.a);
        owner.checkForPendingUploads();
    }

    public ResultForwarder(Callback2<k_2> callback, AlrenixClient owner) {
        this.callback = callback;
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable) {
        i_2.i(throwable, "throwable");
        callback.onError(throwable);
    }
}
