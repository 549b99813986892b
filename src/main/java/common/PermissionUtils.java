package common;

import com.alrenix.mobileapp.model.ResponseSession;
import com.alrenix.sdk.model.ApproveInfoBody;

import app.approval.KeyValuePair;

import java.util.List;

import session.SessionData;
import session.SessionExtra;

/**
 * Turns a session from the SDK's account status into the app's approval session.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * The SDK's extra info items become sdkExtraInfo, and the key/value pairs (extraInfo) that the
     * pending list and the approve screen show.
     */
    public static ResponseSession fromStatus(SessionData session) {
        List<SessionExtra> extras = session.getExtraInfo();
        ApproveInfoBody[] sdkExtraInfo = null;
        KeyValuePair[] extraInfo = null;
        if (extras != null) {
            sdkExtraInfo = new ApproveInfoBody[extras.size()];
            extraInfo = new KeyValuePair[extras.size()];
            for (int i = 0; i < extras.size(); i++) {
                sdkExtraInfo[i] = new ApproveInfoBody(extras.get(i).getKey(), extras.get(i).getValue());
                extraInfo[i] = new KeyValuePair(extras.get(i).getKey(), extras.get(i).getValue());
            }
        }
        return new ResponseSession(session.getApproveCombo(), session.getServiceId(),
                session.getSessionId(), session.getSessionToken(), session.getFactor(),
                session.getTimeout(), session.getSessionTimeout(), session.getType(),
                session.getUserId(), extraInfo, sdkExtraInfo, session.getMultiNumberedChallenge());
    }
}
