package adaptive.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.adaptive3.AdaptivePermissionsFragment;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.sdk.adaptive.AdaptiveSDK;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import start.BackendTest;
import stubs.backend.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/** Job J39: the adaptive walkthrough, opened from the More tab's adaptive row, starts adaptive, asks for the permissions and runs to its end. */
public class AdaptiveWalkthroughTest extends BackendTest {

  /** A phone with a screen lock and an account enrolled against the stand-in, on its home screen. */
  public static HomeActivity homeWithAnAccount(BackendStub backend) throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    JsonObject activation = JsonParser.parseString(backend.admin("POST", "activation",
        "{\"user_id\":\"user-1\",\"username\":\"Ann\",\"service_name\":\"Bank A\"}")).getAsJsonObject();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(
        activation.get("activation_code").getAsString(), "135790".toCharArray(), "Test phone"));
    org.robolectric.android.controller.ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
    ShadowLooper.idleMainLooper();
    start.Screens.unlockWithPin(home, "135790");
    return home.get();
  }

  /** The More tab's adaptive row once the walkthrough was seen to its end: the adaptive screen. */
  public static AdaptivePermissionsFragment adaptiveScreen(HomeActivity home) {
    home.getSharedPreferences("prefs_app", Context.MODE_PRIVATE).edit()
        .putBoolean("PREF_ADAPTIVE_WALKTHROUGH_COMPLETE", true).commit();
    home.onLogoutRequested();
    ShadowLooper.idleMainLooper();
    return (AdaptivePermissionsFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /** The phone's active network has internet, validated. */
  public static void validatedNetwork() {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
    shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
  }

  @Test
  public void j39_walkthroughAsksForThePermissionsAndRunsToItsEnd() throws Throwable {
    HomeActivity home = homeWithAnAccount(backend);
    // the More tab's adaptive row (MenuItemClickHandler, row 7) on a phone where adaptive has not started
    assertFalse(AdaptiveSDK.INSTANCE.isEnabled());
    home.onLogoutRequested();
    android.content.Intent opened = shadowOf(home).getNextStartedActivity();
    assertEquals(AdaptiveWalkthroughActivity.class.getName(), opened.getComponent().getClassName());
    AdaptiveWalkthroughActivity walkthrough =
        Robolectric.buildActivity(AdaptiveWalkthroughActivity.class, opened).setup().get();
    ShadowLooper.idleMainLooper();
    // the 3-page walkthrough has no close icon
    assertFalse(walkthrough.binding.closeIcon.isShown());

    // intro, privacy, then the permission checks, where Finish replaces Next
    walkthrough.binding.nextButton.performClick();
    ShadowLooper.idleMainLooper();
    walkthrough.binding.nextButton.performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(2, walkthrough.currentPage);
    assertEquals(android.view.View.VISIBLE, walkthrough.binding.finishButton.getVisibility());
    // the location row's switch asks for precise location
    PermissionsFragment checks = (PermissionsFragment) walkthrough.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f instanceof PermissionsFragment).findFirst().get();
    android.view.View locationSwitch = checks.getBinding().locationCcv.findViewById(R.id.switchView);
    assertTrue(locationSwitch.isShown());
    locationSwitch.performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
        shadowOf(walkthrough).getLastRequestedPermission().requestedPermissions[0]);
    walkthrough.binding.finishButton.performClick();
    ShadowLooper.idleMainLooper();

    // nothing granted yet: the set-up is incomplete, and the user proceeds
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(R.id.dialogButtonProceed).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(walkthrough.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(walkthrough).getResultCode());
    SharedPreferences prefs = walkthrough.getSharedPreferences("prefs_app", Context.MODE_PRIVATE);
    assertTrue(prefs.getBoolean("PREF_ADAPTIVE_WALKTHROUGH_COMPLETE", false));
    JsonObject session = JsonParser.parseString(prefs.getString("PREF_ADAPTIVE_WALKTHROUGH_SESSION", "{}")).getAsJsonObject();
    assertTrue(session.toString(), session.has("walkthrough_intro") && session.has("walkthrough_permissions"));

    // adaptive is on, and the adaptive row now opens the permissions screen instead
    assertTrue(AdaptiveSDK.INSTANCE.isEnabled());
    home.onLogoutRequested();
    ShadowLooper.idleMainLooper();
    assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
        instanceof AdaptivePermissionsFragment);
  }
}
