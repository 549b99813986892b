/*
 * An immutable holder: the constructor stores the eleven values and each getter returns one
 * exactly as stored. No value is checked or copied, so a null reference is accepted, and a list
 * passed in stays the same object the caller holds.
 */
package session;

import java.util.List;

/**
 * The app's copy of one SDK session (SessionInfo), built by ModelMapper.toSessionData with the
 * fields in this constructor order.
 */
public final class SessionData {
    private final String userId;
    private final String sessionId;
    private final String serviceId;
    private final String type;
    private final boolean approveCombo;
    private final String sessionToken;
    private final String factor;
    /**
     * timeout is a long and sessionTimeout an int; the class keeps both as given and never
     * converts one to the other.
     */
    private final long timeout;
    private final List<SessionExtra> extraInfo;
    private final int sessionTimeout;
    private final List<Integer> multiNumberedChallenge;

    /**
     * Six parameters are Strings, so swapping two of them still compiles. Callers must keep this
     * exact argument order.
     */
    public SessionData(String userId, String sessionId, String serviceId, String type, boolean approveCombo, String sessionToken, String factor, long timeout, List<SessionExtra> extraInfo, int sessionTimeout, List<Integer> multiNumberedChallenge) {
        this.userId = userId;
        this.sessionId = sessionId;
        this.serviceId = serviceId;
        this.type = type;
        this.approveCombo = approveCombo;
        this.sessionToken = sessionToken;
        this.factor = factor;
        this.timeout = timeout;
        this.extraInfo = extraInfo;
        this.sessionTimeout = sessionTimeout;
        this.multiNumberedChallenge = multiNumberedChallenge;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final String getServiceId() {
        return this.serviceId;
    }

    public final String getType() {
        return this.type;
    }

    public final boolean getApproveCombo() {
        return this.approveCombo;
    }

    public final String getSessionToken() {
        return this.sessionToken;
    }

    public final String getFactor() {
        return this.factor;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final List<SessionExtra> getExtraInfo() {
        return this.extraInfo;
    }

    public final int getSessionTimeout() {
        return this.sessionTimeout;
    }

    public final List<Integer> getMultiNumberedChallenge() {
        return this.multiNumberedChallenge;
    }
}
