/*
 * Receives push messages and routes them by their action field. Approve, unenroll and
 * accounts_migrated messages get an app handler built from this service, its wake lock and the
 * message data. Other actions and every new token go straight to the SDK component attached in
 * onCreate. A handled message requiring a newer app version triggers an outdated broadcast and the
 * handler's execute step without reaching the SDK; otherwise the handler processes it and the SDK
 * sees it afterwards.
 */
package push;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.firebase.messaging.FirebaseMessagingService;

import app.security.SemanticVersion;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import actions.ApproveHandler;
import actions.PushHandler;
import actions.AccountUnenrollHandler;
import actions.AccountsMigratedHandler;

public final class DigitalKeyMessagingService extends FirebaseMessagingService {

    public PowerManager.WakeLock wakeLock;

    public static DigitalKeyMessagingService instance;

    /** The SDK's handling (approve, unenroll, qr_code, the new token), handed every message. */
    public com.alrenix.sdk.messaging.FTRFcmMessagingService sdkMessaging;

    @Override
    public void onNewToken(String token) {
        sdkMessaging.onNewToken(token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        int levelAndFlags = PowerManager.SCREEN_DIM_WAKE_LOCK
            | PowerManager.ACQUIRE_CAUSES_WAKEUP;
        // A dim screen-level lock that also turns the screen on when acquired; handlers receive
        // it, and this class never acquires it.
        wakeLock = powerManager.newWakeLock(levelAndFlags, "com.example.keyapp:wake_lock");
        instance = this;
        sdkMessaging = com.alrenix.sdk.messaging.FTRFcmMessagingService.attachedTo(this);
    }

    @Override
    public void onMessageReceived(final RemoteMessage message) {
        message.getFrom();

        final Map<String, String> data = message.getData();

        String payload = data.getOrDefault("message", null);

        final PushHandler handler;
        String action = data.getOrDefault("action", null);
        // Actions match exactly and case-sensitively; a missing action field gives null and falls
        // through to the SDK.
        if ("approve".equals(action)) {
            handler = new ApproveHandler(this, wakeLock, data);
        } else if ("unenroll".equals(action)) {
            handler = new AccountUnenrollHandler(this, wakeLock, data);
        } else if ("accounts_migrated".equals(action)) {
            handler = new AccountsMigratedHandler(this, wakeLock, data);
        } else {
            handler = null;
        }

        if (handler == null) {
            sdkMessaging.onMessageReceived(message);
            return;
        }

        final String minAppVersion =  handler.data.get("min_app_version");
        // A version that cannot be compared counts as outdated
        boolean updateRequired = true;
        try {
            // Only a result of exactly -1 counts as older; an equal or newer app version, such as
            // 2.1.0 against a minimum of 2.0.0, lets processing continue.
            updateRequired = PushHandler.appVersion.compareTo(SemanticVersion.parse(minAppVersion)) == -1;
        } catch (Exception ex) {
            ex.getMessage();
        }
        if (updateRequired) {
            Intent i = new Intent("com.efgbank.digitalkey.action.APP_OUTDATED");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(i);
            // An outdated app still runs the handler's execute step, but the SDK's handler is
            // skipped.
            handler.execute();
            return;
        }

        handler.process();
        // Then the SDK's handler for the same action: an approval it also announces is already
        // queued (ApprovalQueue drops it), an unenrolled account also leaves the SDK's accounts.
        sdkMessaging.onMessageReceived(message);
    }
}
