/*
 * Reacts to a push reporting that accounts moved to another device. process() saves the device
 * name read in the constructor to preferences. It then tells the user in one of two ways: a
 * notification on the info channel when the foreground tracker reports the app as not resumed, or
 * otherwise a local broadcast that the visible screen can handle.
 */
package actions;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.activity.StringBuilders;

import app.permissions.ForegroundTracker;
import app.security.PreferenceUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import helpers.ConcatHelper;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Date;
import java.util.Map;

public final class AccountsMigratedHandler extends PushHandler {

    public String newDeviceName;
    public static final int CHANNEL_CODE;

    static {
        CHANNEL_CODE = 0;
    }

    public AccountsMigratedHandler(FirebaseMessagingService fcmService, PowerManager.WakeLock wakeLock, Map<String, String> data) {
        super(fcmService, wakeLock, data);

        newDeviceName = data.get("new_device_name");
        // migrated_at is read as seconds and scaled by 1000 to milliseconds, e.g. 1500 becomes
        // 1500000; a missing or non-numeric value makes parseLong throw, so construction fails.
        long migratedAt = Long.parseLong(data.get("migrated_at"));
        Date migratedDate = new Date(migratedAt * 1000);
    }

    @Override
    public final void process() {

        data.toString();

        PreferenceUtils.putString2(service, "notify_accounts_migrated", this.newDeviceName);

        if (!ForegroundTracker.getInstance().isResumed()) {
            NotificationCompat.Builder notificationBuilder = buildNotification2(
                    "com.efgbank.digitalkey.notifications.INFO_CHANNEL",
                    "Accounts Migrated",
                    "Some of your accounts have been migrated to a new device, named '" + this.newDeviceName + "'.",
                    null
            );

            NotificationManager notificationManager =
                    (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            // Reposting with tag "a" and id 2 replaces an earlier migration notice.
            notificationManager.notify("a", 2, notificationBuilder.build());

        } else {
            Intent intent = new Intent("com.efgbank.digitalkey.action.ACCOUNTS_MIGRATED_MESSAGE");
            LocalBroadcastManager.getInstance(service)
                    .sendBroadcast(intent);
        }

    }

    @Override
    public final void execute() {
    }

}
