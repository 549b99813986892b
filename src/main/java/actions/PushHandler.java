/*
 * Base class for push handlers. It holds the wake lock, messaging service, application context and
 * message data that subclasses read, and leaves process() and execute() to them. A static method
 * registers the approve, easy-scan and info notification channels. On API 26 and later these must
 * exist before handlers post, or those notifications are not shown. Two helpers build a standard
 * notification that opens the home screen and a PendingIntent that sends an approval action to the
 * approve service.
 */
package actions;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.security.SemanticVersion;

import androidx.core.app.NotificationCompat;

import androidx.core.content.ContextCompat;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.authfactors.approve.ApproveIntentService;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Map;
import java.util.Random;

public abstract class PushHandler {
    public static final SemanticVersion appVersion = SemanticVersion.parse("1.0.2");
    public PowerManager.WakeLock wakeLock;
    public FirebaseMessagingService service;
    public Context context;
    public Map<String, String> data;

    /**
     * Push path: context is the service's application context, so fcmService must not be null.
     */
    public PushHandler(FirebaseMessagingService fcmService, PowerManager.WakeLock wakeLock, Map<String, String> data) {
        service = fcmService;
        context = service.getApplicationContext();
        this.wakeLock = wakeLock;
        this.data = data;
    }

    /**
     * Non-push path: service and data stay null, so a subclass built this way must not use them.
     */
    public PushHandler(Context context, PowerManager.WakeLock wakeLock)
    {
        this.context = context;
        this.wakeLock = wakeLock;
    }

    public abstract void process();

    public abstract void execute();

    public static void createNotificationChannels(Context context) {
        // Run only on API 26 or later, where NotificationChannel exists.
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

        // Approve notification channel
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(
                "com.efgbank.digitalkey.notifications.APPROVE_CHANNEL",
                context.getString(R.string.notification_channel_name_approve),
                importance);
        // Creating a channel id that already exists keeps the user's settings for it, so this can
        // run on every start.
        notificationManager.createNotificationChannel(notificationChannel);

        // Easy scan notification channel
        int importanceEasyScan = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel easyScanNotificationChannel = new NotificationChannel(
                "com.efgbank.digitalkey.notifications.EASY_SCAN_CHANNEL",
                context.getString(R.string.notification_channel_name_easy_scan),
                importanceEasyScan);
        notificationManager.createNotificationChannel(easyScanNotificationChannel);

        // Info notification channel (AccountsMigratedHandler posts to it)
        notificationManager.createNotificationChannel(new NotificationChannel(
                "com.efgbank.digitalkey.notifications.INFO_CHANNEL",
                context.getString(R.string.notification_channel_name_info),
                NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Tapping opens the home activity, reusing an instance already on top through CLEAR_TOP and
     * SINGLE_TOP; a non-null action is set on that intent.
     */
    public final NotificationCompat.Builder buildNotification2(String channel, String title, String body, String action) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (action != null) {
            intent.setAction(action);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0, notifications whose intents have the same action share one
        // PendingIntent, and FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
        );
        // Only the approve and easy-scan channels get the maximum priority; any other channel gets -1.
        int notificationPriority = -1;
        if (channel.equals("com.efgbank.digitalkey.notifications.APPROVE_CHANNEL") ||
                channel.equals("com.efgbank.digitalkey.notifications.EASY_SCAN_CHANNEL")) {
            notificationPriority = NotificationCompat.PRIORITY_MAX;
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel);
        builder.setSmallIcon(R.drawable.notification_status_bar);
        builder.setColor(ContextCompat.getColor(context, R.color.notification_tint_color));
        builder.setContentTitle(title);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(body);
        builder.setStyle(style);
        builder.setContentText(body);
        builder.setPriority(notificationPriority);
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);

        return builder;
    }

    public final PendingIntent createActionIntent(String action, String userId) {
        Intent intent = new Intent(context, ApproveIntentService.class);
        intent.setAction(action);
        intent.putExtra("PARAM_APPROVE_SESSION_USER_ID", userId);

        // A fresh random request code per call keeps PendingIntents for the same action from
        // different notifications apart, so FLAG_UPDATE_CURRENT does not swap one notification's
        // user id into another's button.
        int requestCode = new Random(System.currentTimeMillis()).nextInt();
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
