/*
 * Bridges a Play services Task cancellation into a coroutine. onCanceled cancels the held
 * continuation with a CancellationException, so the suspended caller ends with that exception
 * instead of a value.
 */
package app.auth2;

import java.util.concurrent.CancellationException;

public final class CancellationListener implements com.google.android.gms.tasks.OnCanceledListener {
    public final kotlinx.coroutines.CancellableContinuation<String> continuation;

    @Override
    public final void onCanceled() {
        CancellationException exception = new CancellationException("Request was cancelled");
        continuation.cancel(exception);
    }

    public CancellationListener(kotlinx.coroutines.CancellableContinuation<? super String> continuation) {
        this.continuation = (kotlinx.coroutines.CancellableContinuation<String>) continuation;
    }
}
