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

/** Job J21: the approve screen, opened from each approval's notification, approves or declines it. */
public class ApproveActivityTest extends BackendTest {

  @Test
  public void j21_twoNotificationsOpenTheirOwnSessionsOneApprovedTheOtherDeclinedAsFraud() throws Throwable {
    Pushes.enroll(backend, "ann");
    String first = pushSession();
    String second = pushSession();
    openFromNotification(first).binding.acceptButton.performClick();
    assertEquals("approve", awaitReply(backend, first));

    ApproveActivity screen = openFromNotification(second);
    screen.binding.declineButton.performClick();
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals("Report this request as fraud? Yes declines and reports it; No only declines it.",
        Shadows.shadowOf(dialog).getMessage().toString());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("fraud", awaitReply(backend, second));
  }

  boolean unlocked;

  /** A session and its push. */
  String pushSession() throws Exception {
    String session = Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"extra_info\":[{\"key\":\"Shop\",\"value\":\"Books\"}]}")
        .get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + session + "\"}");
    return session;
  }

  /** The screen that a tap on the session's notification opens. */
  ApproveActivity openFromNotification(String session) throws Exception {
    NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    Shadows.shadowOf(notifications).getNotification("ann", session.hashCode()).contentIntent.send();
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

  /** The session's status once the stand-in has its reply (10 s at most). */
  public static String awaitReply(stubs.backend.BackendStub backend, String sessionId) throws Exception {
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
