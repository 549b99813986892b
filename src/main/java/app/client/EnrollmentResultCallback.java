package app.client;

import di.AlrenixClient;

import kotlin.Unit;

/**
 * Reports the end of an enrollment run from a URI. The enrollment flow itself checks no pending
 * uploads, so this does it once the callback has been told of a success (as AccountsStatusCallback).
 */
public final class EnrollmentResultCallback implements Callback2<Unit> {

    public final Callback2<Unit> callback;
    public final AlrenixClient client;

    public EnrollmentResultCallback(Callback2<Unit> callback, AlrenixClient client) {
        this.callback = callback;
        this.client = client;
    }

    @Override
    public void onResult(Unit result) {
        callback.onResult(result);
        client.checkForPendingUploads();
    }

    @Override
    public void onError(Throwable throwable) {
        callback.onError(throwable);
    }
}
