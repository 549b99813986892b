package account;

import session.SessionData;

public final class SessionPassThrough extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public static final SessionPassThrough INSTANCE = new SessionPassThrough();

    public SessionPassThrough() {
        super(1);
    }

    /**
     * Identity mapping that returns the session data unchanged, for callbacks that require a
     * mapper.
     */
    @Override
    public final Object invoke(Object obj) {
        SessionData sessionData = (SessionData) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sessionData, "it");
        return sessionData;
    }
}
