package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.rooted.DeviceRootedBlockedActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import start.DeviceRunner;
import start.Phone;

/**
 * Job J03: at start the app asks Play Integrity (its stand-in) for a token on the backend's nonce
 * and has the backend check it; a phone that Play reports rooted gets the block screen, once.
 */
@RunWith(DeviceRunner.class)
@Config(application = Phone.class)
public class IntegrityCheckTest {

  /** Play's verdict on this phone, which the backend is told before the app starts. */
  @BeforeClass
  public static void playsVerdict() {
    Phone.rooted = true;
  }

  @After
  public void stopBackend() {
    Phone.backend.stop();
  }

  @Test
  public void j03_aPhoneReportedRootedIsBlocked() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    Robolectric.buildActivity(HomeActivity.class).setup();
    for (int i = 0; i < 200 && AppContextHolder.isEnabled.getValue() == null; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertEquals(Boolean.TRUE, AppContextHolder.isEnabled.getValue());
    assertTrue(Phone.backend.admin("GET", "state", null).matches("(?s).*jailbreak/check\",\\s*\"status\": 200.*"));
    Intent blocked = null;
    for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
      if (next.getComponent() != null && DeviceRootedBlockedActivity.class.getName().equals(next.getComponent().getClassName())) {
        blocked = next;
      }
    }
    assertNotNull("the block screen opens", blocked);
    assertTrue(blocked.getBooleanExtra("EXTRA_ROOTED", false));
    Robolectric.buildActivity(DeviceRootedBlockedActivity.class, blocked).setup();
    assertEquals("the block screen opens no other on itself", null, Shadows.shadowOf(app).getNextStartedActivity());
  }
}
