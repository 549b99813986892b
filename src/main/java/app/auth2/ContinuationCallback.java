package app.auth2;

/**
 * Resumes the continuation with the string taken from the response. A response of any other type
 * fails the cast.
 */
public final class ContinuationCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final vj.h_2<String> continuation;

    @Override
    public Object invoke(Object response) {
        String value = ((ab.c_2) response).a();
        continuation.resumeWith(value);
        return kotlin.Unit.INSTANCE;
    }

    public ContinuationCallback(vj.h_2<? super String> continuation) {
        super(1);
        this.continuation = (vj.h_2<String>) continuation;
    }
}
