package push;

import static org.junit.Assert.assertEquals;

import android.app.NotificationManager;
import app.approval.ApprovalQueue;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;
import start.BackendTest;

/**
 * Job J32: an approval lapses with its session: an expired one is refused, a live one's notice times
 * out, and so does an easy-scan request's.
 */
public class ExpiredApprovalPushTest extends BackendTest {

  @Test
  public void j32_anExpiredApprovalIsRefusedAndALiveOnesNotificationLapsesWithIt() throws Throwable {
    Pushes.enroll(backend, "ann");
    ShadowNotificationManager notifications = Shadows.shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    String expired = Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"timeout_secs\":0}")
        .get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + expired + "\"}");
    assertEquals(0, ApprovalQueue.getInstance().queue.size());
    assertEquals(0, notifications.size());

    String live = Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"timeout_secs\":90}")
        .get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + live + "\"}");
    assertEquals(1, ApprovalQueue.getInstance().queue.size());
    // from API 26 the notification's own timeout removes it (AlrenixReceiver's alarm is for older phones)
    assertEquals(90_000, notifications.getNotification("ann", live.hashCode()).getTimeoutAfter());

    String scan = Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"type\":\"qr_code\",\"timeout_secs\":150}")
        .get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"qr_code\",\"session_id\":\"" + scan + "\"}");
    assertEquals(150_000, notifications.getNotification("ann", 1001).getTimeoutAfter());
  }
}
