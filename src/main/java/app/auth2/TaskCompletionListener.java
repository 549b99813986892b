package app.auth2;

/**
 * Bridges task completion to the continuation. The failure listener resumes it with the wrapped
 * exception.
 */
public final class TaskCompletionListener implements o9.d, o9.c_2 {
    public final vj.h_2 continuation;

    @Override
    public void a(o9.g_2 task) {
        Exception exception = task.m();
        // The exception is checked first, so a failed task never resumes with a result.
        if (exception != null) {
            continuation.resumeWith(ak.a_2.A(exception));
        } else {
            if (task.p()) {
                continuation.q(null);
            } else {
                continuation.resumeWith(task.n());
            }

        }
    }

    public TaskCompletionListener(vj.h_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void f(Exception exception) {
        continuation.resumeWith(ak.a_2.A(exception));
    }
}
