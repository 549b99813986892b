/*
 * Posts a notification tagged "t" with id 7 and an untagged one with id 8. It then calls
 * AlrenixReceiver.scheduleCancellation against the shadow AlarmManager and feeds the saved
 * PendingIntent into onReceive by hand. Without exact-alarm permission nothing is scheduled. With
 * permission, an RTC alarm at the given time removes only the tagged notification. A null tag
 * targets the untagged one.
 */
package com.alrenix.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Approval / easy-scan notifications are removed by an alarm when they expire (J32). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlrenixReceiverTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
  private final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

  @Test
  public void expiryAlarmCancelsTheTaggedNotificationOnly() {
    Notification n = new Notification.Builder(context, "c").setSmallIcon(android.R.drawable.star_on).build();
    notifications.notify("t", 7, n);
    notifications.notify(8, n);

    // This is a static switch on the shadow, so it stays in force until set again.
    ShadowAlarmManager.setCanScheduleExactAlarms(false);
    AlrenixReceiver.scheduleCancellation(context, "t", 7, 1000L);
    assertNull(alarms.getNextScheduledAlarm()); // no exact-alarm permission: nothing scheduled

    ShadowAlarmManager.setCanScheduleExactAlarms(true);
    AlrenixReceiver.scheduleCancellation(context, "t", 7, 1000L);
    ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
    assertEquals(AlarmManager.RTC, alarm.type);
    // The alarm fires at exactly the value passed, so the argument is an absolute wall-clock time,
    // not a delay.
    assertEquals(1000L, alarm.triggerAtTime);
    Intent fired = shadowOf(alarm.operation).getSavedIntent();

    // Same action but none of the saved extras: both notifications remain.
    new AlrenixReceiver().onReceive(context, new Intent(fired.getAction())); // no id: ignored
    assertEquals(2, shadowOf(notifications).size());
    new AlrenixReceiver().onReceive(context, fired);
    assertEquals(1, shadowOf(notifications).size());
    assertNull(shadowOf(notifications).getNotification("t", 7));

    // A null tag reaches the notification posted without one, id 8.
    AlrenixReceiver.scheduleCancellation(context, null, 8, 2000L); // untagged
    new AlrenixReceiver().onReceive(context, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
    // Zero shows the untagged notification was cancelled as well.
    assertEquals(0, shadowOf(notifications).size());
  }
}
