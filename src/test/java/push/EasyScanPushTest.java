/*
 * Checks the scan-QR push. After an enrolment and a qr_code session, the push must post a
 * notification tagged with the user and id 1001 on the easy-scan channel. The camera permission is
 * granted before the notification's intent is sent. Home, built from the intent that was started,
 * must then have the QR tab checked.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J28: a "scan QR" push notifies; its notification opens the home screen on the QR tab. */
public class EasyScanPushTest extends BackendTest {

  @Test
  public void j28_theScanQrPushsNotificationOpensTheQrTab() throws Throwable {
    Pushes.enroll(backend, "ann");
    String session = Pushes.admin(backend, "session", "{\"user_id\":\"ann\",\"type\":\"qr_code\"}")
        .get("session_id").getAsString();
    Pushes.push(backend, "{\"action\":\"qr_code\",\"session_id\":\"" + session + "\"}");
    Notification shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(NotificationManager.class)).getNotification("ann", 1001);
    assertEquals("com.efgbank.digitalkey.notifications.EASY_SCAN_CHANNEL", shown.getChannelId());

    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    shown.contentIntent.send();
    // The application shadow records the activity the pending intent starts. Building home from
    // that intent hands it the intent's extras, which the tab check depends on.
    Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
    ShadowLooper.idleMainLooper();
    assertTrue(home.isTabChecked(R.id.tab_qr));
  }
}
