/*
 * Handles a QR scan push message. After confirming that a stored account exists for the user, it
 * broadcasts a QR_SCAN_REQUESTED request carrying the user and device ids and any timeouts that
 * parse. When validation fails it broadcasts no error and simply returns.
 */
package app.push;

import android.os.Bundle;

import app.auth2.IntentSender;
import app.auth2.MobileAuthRequest;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

import kotlin.text.StringsKt;

public final class QrScanRequestHandler extends NotificationHandler {
    public QrScanRequestHandler(IntentSender broadcastHelper, Bundle data,
                                AccountRepository sqlDb, UnsupportedAccountMapper helper) {
        super(broadcastHelper, data, sqlDb, helper);
    }

    /**
     * Broadcasts a QR scan request; does nothing if the user id is missing
     * or no account matches it.
     */
    @Override
    public final void process() {
        String userId = bundle.getString("user_id");
        if (userId == null) {
            return;
        }

        // Only the user id is matched here, not the device, so any device holding this user's
        // account broadcasts the request.
        if (this.sqlDb.findSummaryByUserId(userId, this.helper) == null) {
            return;
        }

        MobileAuthRequest req = new MobileAuthRequest(
                "com.alrenix.sdk.action.QR_SCAN_REQUESTED", null, 2, null);

        String str = bundle.getString("timeout");
        Long timeout = str != null ? StringsKt.toLongOrNull(str) : null;
        // Unparsable timeouts are left out of the extras rather than defaulted; for example, "30s"
        // adds no timeout key.
        if (timeout != null) {
            req.extras.put("timeout", timeout);
        }
        // The request's lifetime in seconds, read by SessionRequestReceiver as "session_timeout".
        String sessionTimeoutStr = bundle.getString("session_timeout");
        Integer sessionTimeout = sessionTimeoutStr != null ? StringsKt.toIntOrNull(sessionTimeoutStr) : null;
        if (sessionTimeout != null) {
            req.extras.put("session_timeout", sessionTimeout);
        }
        req.putExtra("user_id", userId);
        // device_id is never checked here, so a missing value is passed on as null.
        req.putExtra("device_id", bundle.getString("device_id"));

        this.broadcastHelper.send(req);
    }

}
