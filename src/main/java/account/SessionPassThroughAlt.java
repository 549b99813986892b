package account;

import session.SessionData;

public final class SessionPassThroughAlt extends eh.k_2 implements dh.l_2 {

    public static final SessionPassThroughAlt INSTANCE = new SessionPassThroughAlt();

    public SessionPassThroughAlt() {
        super(1);
    }

    /**
     * Identity mapping used on the session-token path. It behaves the same as SessionPassThrough.
     */
    @Override
    public final Object invoke(Object obj) {
        SessionData sessionData = (SessionData) obj;
        eh.i_2.i(sessionData, "it");
        return sessionData;
    }
}
