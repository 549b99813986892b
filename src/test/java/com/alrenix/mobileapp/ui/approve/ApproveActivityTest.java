package com.alrenix.mobileapp.ui.approve;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import push.Pushes;
import start.BackendTest;

/** Job J21: the approve screen, opened from an approval's notification, approves or declines. */
public class ApproveActivityTest extends BackendTest {

  @Test
  public void j21_oneApprovedOnTheScreenTheOtherDeclinedAsFraud() throws Throwable {
    Pushes.enroll(backend, "ann");
    openFromNotification().binding.acceptButton.performClick();
    assertEquals("approve", awaitReply(lastSession));

    ApproveActivity screen = openFromNotification();
    screen.binding.declineButton.performClick();
    // "was it fraud?" - yes
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("fraud", awaitReply(lastSession));
  }

  String lastSession;
  boolean unlocked;

  /** A session, its push, and the screen that a tap on its notification opens. */
  ApproveActivity openFromNotification() throws Exception {
    lastSession = Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"extra_info\":[{\"key\":\"Shop\",\"value\":\"Books\"}]}")
        .get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + lastSession + "\"}");
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    Shadows.shadowOf(notifications).getNotification("ann", lastSession.hashCode()).contentIntent.send();
    Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    org.robolectric.android.controller.ActivityController<ApproveActivity> controller =
        Robolectric.buildActivity(ApproveActivity.class, opened).setup();
    if (!unlocked) {
      // the app's first screen asks for the PIN registered with the enrolment
      start.Screens.unlockWithPin(controller, "135790");
      unlocked = true;
    }
    ApproveActivity screen = controller.get();
    // the screen looks the session up and shows its extra info below its header
    for (int i = 0; i < 200 && screen.binding.extraInfoRecyclerView.getAdapter().getItemCount() < 2; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(2, screen.binding.extraInfoRecyclerView.getAdapter().getItemCount());
    ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the buttons ignore taps within 500 ms of another
    return screen;
  }

  String awaitReply(String sessionId) throws Exception {
    for (int i = 0; i < 200; i++) {
      String status = Pushes.admin(backend, "state", null).getAsJsonObject("sessions")
          .getAsJsonObject(sessionId).get("status").getAsString();
      if (!status.equals("pending")) {
        return status;
      }
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    return "pending";
  }
}
