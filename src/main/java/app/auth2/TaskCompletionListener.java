/*
 * Resumes a coroutine continuation from a Play services Task. An exception becomes a failure
 * result, a cancelled task becomes cancellation, and otherwise the task result resumes with
 * success.
 */
package app.auth2;

public final class TaskCompletionListener implements com.google.android.gms.tasks.OnFailureListener, com.google.android.gms.tasks.OnCompleteListener {
    public final kotlinx.coroutines.CancellableContinuation continuation;

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        Exception exception = task.getException();
        // The exception is checked before isCanceled, so a task carrying an exception resumes with
        // failure rather than cancellation.
        if (exception != null) {
            continuation.resumeWith(kotlin.ResultKt.createFailure(exception));
        } else {
            if (task.isCanceled()) {
                // A null cause cancels the continuation without a specific exception.
                continuation.cancel(null);
            } else {
                continuation.resumeWith(task.getResult());
            }

        }
    }

    public TaskCompletionListener(kotlinx.coroutines.CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public void onFailure(Exception exception) {
        continuation.resumeWith(kotlin.ResultKt.createFailure(exception));
    }
}
