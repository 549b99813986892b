package app.auth2;

import java.util.concurrent.CancellationException;

/**
 * Ends the continuation with a CancellationException when the request is cancelled.
 */
public final class CancellationListener implements com.google.android.gms.tasks.OnCanceledListener {
    public final vj.h_2<String> continuation;

    @Override
    public final void onCanceled() {
        CancellationException exception = new CancellationException("Request was cancelled");
        continuation.q(exception);
    }

    public CancellationListener(vj.h_2<? super String> continuation) {
        this.continuation = (vj.h_2<String>) continuation;
    }
}
