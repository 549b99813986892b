package app.approve;

import androidx.fragment.app.u_2;

/** A push session to answer: the user and the session id (SessionRequestInvoker, ModeRequestInvoker). */
public final class ApproveRequestData extends u_2 {
    public final String userId;
    public final String sessionId;

    public ApproveRequestData(String userId, String sessionId) {
        this.userId = userId;
        this.sessionId = sessionId;
    }
}
