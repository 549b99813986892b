/*
 * Enrols user "ann", opens a session on the backend and pushes an approve message that allows
 * notification actions. It then fires the notification's first action and polls until the backend
 * marks the session approved and the notification is gone.
 */
package com.alrenix.mobileapp.authfactors.approve;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import push.Pushes;
import start.BackendTest;

/** Job J22: the Approve button of an approval's notification answers the session. */
public class ApproveIntentServiceTest extends BackendTest {

  @Test
  public void j22_theNotificationsApproveButtonApprovesTheSession() throws Throwable {
    Pushes.enroll(backend, "ann");
    String session = Pushes.admin(backend, "session", "{\"user_id\":\"ann\"}").get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + session + "\",\"allow_actionable\":\"true\"}");
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    // The notification is looked up by tag "ann" and id session.hashCode(), so each session's
    // notification is found separately.
    Notification shown = Shadows.shadowOf(notifications).getNotification("ann", session.hashCode());
    assertEquals(3, shown.actions.length); // Approve, Reject, Report

    // Under Robolectric, sending the action's PendingIntent only records the started service. The
    // service is then built and onHandleIntent is called directly with that intent.
    shown.actions[0].actionIntent.send();
    Intent tapped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    Robolectric.buildService(ApproveIntentService.class, tapped).create().get().onHandleIntent(tapped);
    String status = "pending";
    // Polls every 50 ms, up to 200 rounds (about 10 s), while the status is still "pending". The
    // main looper is idled each round so that posted callbacks run.
    for (int i = 0; i < 200 && status.equals("pending"); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
      status = Pushes.admin(backend, "state", null).getAsJsonObject("sessions").getAsJsonObject(session)
          .get("status").getAsString();
    }
    assertEquals("approve", status);
    assertEquals(null, Shadows.shadowOf(notifications).getNotification("ann", session.hashCode()));
  }
}
