/*
 * Kotlin one-argument function that takes a Play Integrity token response and resumes the
 * suspended coroutine with its token string.
 */
package app.auth2;

public final class ContinuationCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final kotlinx.coroutines.CancellableContinuation<String> continuation;

    @Override
    public Object invoke(Object response) {
        String value = ((com.google.android.play.core.integrity.IntegrityTokenResponse) response).token();
        // Passing the bare string resumes with success. An argument that is not an
        // IntegrityTokenResponse fails the cast before anything is resumed.
        continuation.resumeWith(value);
        return kotlin.Unit.INSTANCE;
    }

    public ContinuationCallback(kotlinx.coroutines.CancellableContinuation<? super String> continuation) {
        super(1);
        this.continuation = (kotlinx.coroutines.CancellableContinuation<String>) continuation;
    }
}
