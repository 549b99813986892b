/*
 * Checks that fetched Remote Config reaches the device check. The backend serves verification
 * rules with a minimum API level of 36 and an alert interval of 7. With the device marked secure,
 * the built-in rules must allow it before home starts. Once home's fetch has stored the rules, the
 * same check must refuse the device, and the interval must be in home's preferences.
 */
package home.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import app.overlay.BaseActivity;
import app.security.PreferenceUtils;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/**
 * Job J04: when the home screen comes to the front, Remote Config is fetched (from the stand-in for
 * Firebase's servers) and its verification rules reach the device check.
 */
public class RemoteConfigTest extends BackendTest {

  @Test
  public void j04_remoteVerificationRulesReachTheDeviceCheck() throws Exception {
    backend.admin("POST", "remote_config", "{\"verification_rules\":"
        + "\"{\\\"api_level_min\\\":\\\"36\\\",\\\"manufacturers_blacklist\\\":[]}\","
        + "\"adaptive_permissions_alert_interval\":\"7\"}");
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    assertTrue("the built-in rules take API 29 and up", BaseActivity.isDeviceAllowed(app));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Polls at most 300 times, 50 ms apart, which is about 15 seconds, until the stored rules
    // string is non-empty. The main looper is idled on each round so posted work runs. On timeout
    // the loop just ends, and the assertFalse below reports the failure.
    for (int i = 0; i < 300 && PreferenceUtils.getString(app, "verification_rules").isEmpty(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertFalse("API 35 is below the fetched minimum", BaseActivity.isDeviceAllowed(app));
    assertEquals("7", home.preferences.sharedPreferences.getString("PREF_ADAPTIVE_PERMISSION_ALERT_INTERVAL", null));
  }
}
