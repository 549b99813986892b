/*
 * Schedules and carries out the delayed removal of a posted notification. scheduleCancellation
 * builds a broadcast aimed back at this receiver, carrying the notification id and tag, and
 * registers it with AlarmManager for a wall-clock time. onReceive later reads those extras and
 * cancels the matching notification. Both sides must use the same action string and extra keys, or
 * the alarm fires and nothing is cancelled.
 */
package com.alrenix.mobileapp;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Objects;

public class AlrenixReceiver extends BroadcastReceiver {
    public static void scheduleCancellation(Context context, String tag, int notificationId, long triggerTimeInMillis) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, AlrenixReceiver.class);
        intent.setAction("com.efgbank.digitalkey.action.CANCEL_NOTIFICATION");
        intent.putExtra("notification_id", notificationId);
        intent.putExtra("tag", tag);

        // The request code is the notification id, so each id gets its own PendingIntent.
        // FLAG_CANCEL_CURRENT replaces an earlier one for the same id, so scheduling again
        // overrides the previous time and tag.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context,
                notificationId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // From Android 12 on, exact alarms need permission; when canScheduleExactAlarms is false
        // nothing is scheduled and the notification is left in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (alarmManager.canScheduleExactAlarms()) {
                // RTC takes wall-clock milliseconds and does not wake the device; an alarm that
                // falls due while asleep fires at the next wake-up.
                alarmManager.setExact(
                        AlarmManager.RTC,
                        triggerTimeInMillis,
                        pendingIntent
                );
            }
        } else {
            alarmManager.setExact(
                    AlarmManager.RTC,
                    triggerTimeInMillis,
                    pendingIntent
            );
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // An intent without an action throws NullPointerException here rather than reaching the
        // default branch.
        switch (Objects.requireNonNull(intent.getAction())) {
            case "com.efgbank.digitalkey.action.CANCEL_NOTIFICATION":
                // -1 marks a missing id; such broadcasts are ignored.
                int notificationId = intent.getIntExtra("notification_id", -1);
                if (notificationId != -1) {
                    final String tag = intent.getStringExtra("tag");
                    final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // A null or empty tag uses the untagged cancel, so the tag must match the one
                    // the notification was posted with.
                    if (tag == null || tag.isEmpty()) {
                        notificationManager.cancel(notificationId);
                    } else {
                        notificationManager.cancel(tag, notificationId);
                    }
                }
                break;
            default:
                break;
        }
    }
}
