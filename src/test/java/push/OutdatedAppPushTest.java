package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.approval.ApprovalQueue;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.rooted.DeviceRootedBlockedActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J31: a push that asks for a newer app than this one shows the outdated screen. */
public class OutdatedAppPushTest extends BackendTest {

  @Test
  public void j31_aPushForANewerAppShowsTheOutdatedScreen() throws Throwable {
    Pushes.enroll(backend, "ann");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    String session = Pushes.admin(backend, "session", "{\"user_id\":\"ann\"}").get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"approve\",\"session_id\":\"" + session + "\",\"min_app_version\":\"9.0.0\"}");
    Intent shown;
    do {
      shown = Shadows.shadowOf(home).getNextStartedActivity();
    } while (!shown.getComponent().getClassName().equals(DeviceRootedBlockedActivity.class.getName()));
    assertTrue(shown.getBooleanExtra("EXTRA_OUTDATED", false));
    // and the approval is not queued
    assertEquals(0, ApprovalQueue.getInstance().queue.size());
  }
}
