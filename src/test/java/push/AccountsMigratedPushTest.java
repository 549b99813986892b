/*
 * Checks both paths of an accounts-migrated push. With no activity open, the push must post a
 * notification on the info channel, tagged "a" with id 2. Its content intent must start a home
 * screen that then launches the restore status modal. With home open, a second push must launch
 * that modal at once, with the new device's name in its subtitle.
 */
package push;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.AccountRestoreStatusModalActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J30: an accounts-migrated push tells the user, by a notification or on the open screen. */
public class AccountsMigratedPushTest extends BackendTest {

  @Test
  public void j30_theAccountsMigratedPushShowsItsNotice() throws Throwable {
    Pushes.enroll(backend, "ann");
    // the app in the background: a notification, whose tap shows the notice
    Pushes.push(backend, "{\"action\":\"accounts_migrated\",\"user_id\":\"ann\",\"new_device_name\":\"Pixel\"}");
    Notification shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()
        .getSystemService(NotificationManager.class)).getNotification("a", 2);
    assertEquals("com.efgbank.digitalkey.notifications.INFO_CHANNEL", shown.getChannelId());
    shown.contentIntent.send();
    Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class, opened).setup().get();
    ShadowLooper.idleMainLooper();
    assertNotice(home);

    // the app in front: the notice at once
    Pushes.push(backend, "{\"action\":\"accounts_migrated\",\"user_id\":\"ann\",\"new_device_name\":\"Tablet\"}");
    assertEquals("Moved to the new device: Tablet", assertNotice(home));
  }

  /**
   * Drains intents started from home, skipping others, until one targets the status modal, and
   * returns its modal_subtitle extra. If none matches, notice ends up null and the final line
   * throws a NullPointerException, which fails the test.
   */
  static String assertNotice(HomeActivity home) {
    Intent notice;
    do {
      notice = Shadows.shadowOf(home).getNextStartedActivity();
    } while (notice != null && !notice.getComponent().getClassName().equals(AccountRestoreStatusModalActivity.class.getName()));
    return notice.getStringExtra("modal_subtitle");
  }
}
