package account;

import session.SessionData;

public final class SessionPassThrough extends eh.k_2 implements dh.l_2 {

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
        eh.i_2.i(sessionData, "it");
        return sessionData;
    }
}
