/*
 * Enrols one account for user-1, registers two flags at the backend, then opens home and taps the
 * account row so that its status is fetched. A poll waits until FeatureFlags.flags holds the first
 * flag. approve_qr_code_and_uri is off globally but on for the enrolled service id, so it must
 * read enabled for that id and disabled for any other id. verify_to_approve is on at the backend,
 * yet it is expected to read off.
 */
package app.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import android.app.KeyguardManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** The server's feature flags (issue 10): a flag set at the backend reaches FeatureFlags with an account's status. */
public class FeatureFlagsTest extends BackendTest {

  @Test
  public void aFlagSetAtTheBackendArrivesWithTheStatusOfATappedAccount() throws Throwable {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    JsonObject activation = JsonParser.parseString(backend.admin("POST", "activation",
        "{\"user_id\":\"user-1\",\"username\":\"Ann\"}")).getAsJsonObject();
    // The service id is kept because the per-service flag parameter below targets it.
    String serviceId = activation.get("service_id").getAsString();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(
        activation.get("activation_code").getAsString(), "135790".toCharArray(), "Test phone"));
    // Globally disabled, with a params entry that enables the flag for the listed service ids
    // only.
    backend.admin("POST", "flags", "{\"name\":\"approve_qr_code_and_uri\",\"enabled\":false,"
        + "\"params\":[{\"service_ids\":[\"" + serviceId + "\"],\"enabled\":true}]}");
    backend.admin("POST", "flags", "{\"name\":\"verify_to_approve\",\"enabled\":true}");

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    AccountController accounts = null;
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        accounts = (AccountController) fragment;
      }
    }
    // the account's row tapped: its status is fetched
    accounts.binding.listView.performItemClick(new View(home), 0, 0);
    // About ten seconds at most; containsKey shows only that the flags arrived, and the values are
    // checked after the loop.
    for (int i = 0; i < 200 && !FeatureFlags.flags.containsKey("approve_qr_code_and_uri"); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertTrue(FeatureFlags.isFlagEnabledForService("approve_qr_code_and_uri", serviceId));
    assertFalse(FeatureFlags.isFlagEnabledForService("approve_qr_code_and_uri", "another-service"));
    // the app keeps verify_to_approve off whatever the backend says
    assertFalse(FeatureFlags.isFlagEnabledForService("verify_to_approve", serviceId));
  }
}
