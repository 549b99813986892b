package app.push;

import android.os.Bundle;

import app.auth2.IntentSender;
import app.auth2.MobileAuthRequest;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

import kotlin.text.StringsKt;

public final class AccountUnenrollHandler extends NotificationHandler {
    public final String userId;

    public final String deviceId;

    public AccountUnenrollHandler(IntentSender broadcastHelper, Bundle data,
                                  AccountRepository sqlDb,
                                  UnsupportedAccountMapper helper) {
        super(broadcastHelper, data, sqlDb , helper);

        // Defaults to "" so that missing ids fail the blank checks in process().
        this.userId = data.getString("user_id", "");
        this.deviceId = data.getString("device_id", "");
    }

    /**
     * Checks:
     * <ul>
     * <li>returns with error if user id or device id is empty</li>
     * <li>returns with error if no account matches the user and device ids</li>
     * <li>otherwise deletes the account of the user and broadcasts the unenroll message.</li>
     * </ul>
     */
    @Override
    public final void process() {
        MobileAuthRequest req = new MobileAuthRequest(
                "com.alrenix.sdk.action.ACCOUNT_UNENROLL_MESSAGE", null, 2, null);

        if (StringsKt.isBlank(this.userId)) {
            sendError(
                    req, "Received unenroll notification for null or empty User " +
                    "ID");
            return;
        }

        if (StringsKt.isBlank(deviceId)) {
            sendError(
                    req, "Received unenroll notification for null or empty Device " +
                    "ID");
            return;
        }

        // Only an account matching both user and device ids gets deleted, so a message for another
        // device leaves local accounts alone.
        if (this.sqlDb.findSummaryByUserAndDevice(userId, deviceId, this.helper) == null) {
            sendError(
                    req, "Received unenroll notification for another device");
            return;
        }

        req.putExtra("user_id", this.userId);
        req.putExtra("device_id", this.deviceId);

        // Deleted before the broadcast, so receivers see the state after removal. The delete is
        // keyed by user id alone.
        this.sqlDb.delete2(userId);

        this.broadcastHelper.send(req);
    }
}
