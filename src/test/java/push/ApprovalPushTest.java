package push;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import app.approval.ApprovalQueue;
import java.util.List;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import start.BackendTest;

/** Jobs J19/J20: an approval push, as Firebase hands it to the app, is queued and notified. */
public class ApprovalPushTest extends BackendTest {

  @Test
  public void j19_j20_twoApprovalPushesForTwoSessionsQueueTwoApprovalsWithANotificationEach() throws Throwable {
    Pushes.enroll(backend, "ann");
    for (int i = 0; i < 2; i++) {
      String session = Pushes.admin(backend, "session", "{\"user_id\":\"ann\"}").get("session_id").getAsString();
      Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + session + "\"}");
    }
    // the app's handler queues each one; the SDK's, handed the same push, adds no second entry
    assertEquals(2, ApprovalQueue.getInstance().queue.size());
    List<Notification> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(2, shown.size());
    assertEquals("com.efgbank.digitalkey.notifications.APPROVE_CHANNEL", shown.get(1).getChannelId());
  }
}
