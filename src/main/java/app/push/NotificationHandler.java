/*
 * Base class for push message handlers. The constructor stores the message Bundle together with
 * the broadcast sender, account repository and mapper, and each subclass implements process to
 * validate the message and broadcast a result.
 */
package app.push;

import android.os.Bundle;

import app.auth2.IntentSender;
import app.auth2.MobileAuthRequest;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

public abstract class NotificationHandler {

    public final IntentSender broadcastHelper;

    public final AccountRepository sqlDb;

    public final Bundle bundle;

    public final UnsupportedAccountMapper helper;

    public NotificationHandler(IntentSender broadcastHelper, Bundle data,
                               AccountRepository sqlDb,
                               UnsupportedAccountMapper helper) {
        this.broadcastHelper = broadcastHelper;
        this.bundle = data;
        this.sqlDb = sqlDb;
        this.helper = helper;
    }

    public abstract void process();

    /**
     * Adds the error message to the request and broadcasts it.
     */
    public final void sendError(MobileAuthRequest req, String error) {
        // The error goes into the extras of the same request a success would use, so receivers
        // tell failure apart only by the error key.
        req.extras.put("error", error);

        this.broadcastHelper.send(req);
    }

}
