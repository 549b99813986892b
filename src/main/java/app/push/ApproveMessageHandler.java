/*
 * Handles an approve push message. The constructor parses the bundle's string fields into an
 * ApproveSession, and process validates that session. Numeric and boolean fields fall back to
 * defaults when they are missing or cannot be parsed. Each path through process broadcasts exactly
 * one APPROVE_MESSAGE request, either carrying an error through sendError or carrying the session
 * through broadcastHelper.send.
 */
package app.push;

import android.os.Bundle;
import android.text.TextUtils;

import app.auth2.IntentSender;
import app.auth2.MobileAuthRequest;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

import runtime.Checks;

import model.ApproveSession;

import kotlin.text.StringsKt;

public final class ApproveMessageHandler extends NotificationHandler {

    public final ApproveSession session;

    public final String deviceId;

    public ApproveMessageHandler(IntentSender broadcastHelper, Bundle data,
                                 AccountRepository sqlDb,
                                 UnsupportedAccountMapper helper) {
        super(broadcastHelper, data, sqlDb, helper);

        String timeoutStr = data.getString("timeout");
        Long timeoutValue = timeoutStr != null ? StringsKt.toLongOrNull(timeoutStr) : null;
        // A missing or non-numeric timeout becomes 0, which process then rejects as an already
        // timed-out session; for example, "abc" gives 0.
        long timeout = timeoutValue == null ? 0 : timeoutValue;

        String sessionTimeoutStr = data.getString("session_timeout");
        Integer sessionTimeoutVal = sessionTimeoutStr != null ? StringsKt.toIntOrNull(sessionTimeoutStr) : null;
        // session_timeout falls back to 60 when it is missing or not a valid int; for example,
        // "1.5" parses to null and so gives 60.
        int sessionTimeout = sessionTimeoutVal == null ? 60 : sessionTimeoutVal;

        String userId = data.getString("user_id");
        Checks.checkNotNull(userId);
        String sessionId = data.getString("session_id");
        Checks.checkNotNull(sessionId);
        String serviceId = data.getString("service_id");
        Checks.checkNotNull(serviceId);
        String type;
        // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to Login.
        if (TextUtils.isEmpty(data.getString("type"))) {
            type = "Login";
        } else {
            type = data.getString("type");
            Checks.checkNotNull(type);
        }

        String body = data.getString("body");

        String approveComboStr = data.getString("approve_combo");
        // toBooleanStrictOrNull accepts only the exact strings "true" and "false". Anything else,
        // such as "TRUE" or "1", becomes false here, as does a missing key.
        Boolean supportsApproveComboVal = approveComboStr != null ? StringsKt.toBooleanStrictOrNull(approveComboStr) : null;
        boolean supportsApproveCombo = supportsApproveComboVal != null && supportsApproveComboVal;

        String allowActionableStr = data.getString("allow_actionable");
        Boolean allowActionableVal = allowActionableStr != null ? StringsKt.toBooleanStrictOrNull(allowActionableStr) : null;
        boolean allowActionable = allowActionableVal != null && allowActionableVal;

        String hasExtraInfoStr = data.getString("has_extra");
        Boolean hasExtraInfoVal = hasExtraInfoStr != null ? StringsKt.toBooleanStrictOrNull(hasExtraInfoStr) : null;
        boolean hasExtraInfo = hasExtraInfoVal != null && hasExtraInfoVal;

        this.session = new ApproveSession(null, timeout, sessionTimeout, 1, userId, sessionId,
                serviceId, type, body, supportsApproveCombo, allowActionable, hasExtraInfo);

        // device_id defaults to an empty string, so a missing value reaches the blank check in
        // process rather than arriving as null.
        this.deviceId = data.getString("device_id", "");
    }

    /**
     * Checks:
     * <ul>
     *     <li>returns with error if user id, session id or device id is empty</li>
     *     <li>returns with error if the session has already timed out</li>
     *     <li>returns with error if no account matches the user and device ids</li>
     * </ul>
     * Otherwise broadcasts the approve session.
     */
    @Override
    public final void process() {
        // One request object is built up front and serves both the error and the success
        // broadcasts, so receivers see the same action either way.
        MobileAuthRequest req = new MobileAuthRequest(
                "com.alrenix.sdk.action.APPROVE_MESSAGE", null, 2, null);

        String userId = this.session.userId;
        if (userId != null && StringsKt.isBlank(userId)) {
            sendError(req, "Received approve notification for null or empty User ID");
            return;
        }

        // The blank checks run before the timeout check and the repository lookup, so a malformed
        // message never causes a query.
        if (StringsKt.isBlank(this.session.sessionId)) {
            sendError(req, "Received approve notification for null or empty Session ID");
            return;
        }

        if (StringsKt.isBlank(this.deviceId)) {
            sendError(req, "Received approve notification for null or empty Device ID");
            return;
        }

        // A timeout of zero covers both an explicit 0 and a timeout that was missing or unparsable
        // in the bundle.
        if (session.timeout <= 0) {
            sendError(req, "Received approve notification for an already timed-out session");
            return;
        }

        // A null summary means no stored account matches this user on this device, so the message
        // is treated as meant for another device.
        if (this.sqlDb
                .findSummaryByUserAndDevice(session.userId, this.deviceId, this.helper) == null) {
            sendError(req, "Received approve notification for another device");
            return;
        }

        if (session != null) {
            req.extras.put("approve_session", session);
        }

        if (session.extraInfo != null) {
            req.extras.put("has_extra_info", this.session.extraInfo);
        }

        req.putExtra("user_id", session.userId);

        // The encrypted extra info is read from the raw bundle, not from the parsed session, and
        // is forwarded only when present.
        String extraInfoEnc = this.bundle.getString("extra_info_enc", null);
        if (extraInfoEnc != null) {
            req.putExtra("extra_info_enc", extraInfoEnc);
        }

        this.broadcastHelper.send(req);
    }
}
