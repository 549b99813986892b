package com.alrenix.mobileapp.adaptive.workmanager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accounts.fragment.AccountController;
import adaptive.availability.AdaptiveWalkthroughActivity;
import adaptive.availability.AdaptiveWalkthroughTest;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.adaptive2.AdaptiveCollectionTest;
import app.adaptive3.AdaptivePermissionsFragment;
import app.client.SdkManager;
import app.security.FeatureFlags;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J43: the walkthrough's analytics (times, settings, permissions asked) reach the backend. */
public class UploadAnalyticsWorkerTest extends BackendTest {

  @Test
  public void j43_walkthroughAnalyticsOfAnAdaptiveServiceReachTheBackend() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    AdaptiveWalkthroughTest.validatedNetwork();
    HomeActivity home = AdaptiveWalkthroughTest.homeWithAnAccount(backend);
    // adaptive is on for the account's service; its status brings the flag
    backend.admin("POST", "flags", "{\"name\":\"adaptive_alerting\",\"enabled\":false,\"params\":[{\"service_ids\":[\""
        + SdkManager.createClient().accountApi.getActiveAccounts().get(0).serviceId + "\"],\"enabled\":true}]}");
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        ((AccountController) fragment).binding.listView.performItemClick(new View(home), 0, 0);
      }
    }
    AdaptiveCollectionTest.await(() -> FeatureFlags.flags.get("adaptive_alerting"));
    // Wi-Fi is switched off, as Android announces it
    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));

    // the adaptive screen's walkthrough button (the walkthrough seen to its end before, J39)
    AdaptivePermissionsFragment screen = AdaptiveWalkthroughTest.adaptiveScreen(home);
    screen.getBinding().walkthroughIcon.performClick();
    AdaptiveWalkthroughActivity walkthrough = Robolectric.buildActivity(AdaptiveWalkthroughActivity.class,
        shadowOf(home).getNextStartedActivity()).setup().get();
    ShadowLooper.idleMainLooper();
    walkthrough.binding.closeIcon.performClick();
    assertTrue(walkthrough.isFinishing());
    // a phone's back press ends in the system's request to finish (finishAfterTransition, then the
    // activity's own finish()); Robolectric's back press only marks the activity finished
    walkthrough.finishAfterTransition();
    ShadowLooper.idleMainLooper();

    JsonArray received = AdaptiveCollectionTest.await(() -> {
      JsonArray analytics = JsonParser.parseString(backend.admin("GET", "state", null)).getAsJsonObject()
          .getAsJsonArray("analytics");
      return analytics.size() > 0 ? analytics : null;
    });
    JsonObject sent = received.get(0).getAsJsonObject().getAsJsonObject("body");
    // the walkthrough's pages, the settings as the phone has them (location on from the start,
    // Wi-Fi switched off since), no permission asked for yet
    assertTrue(sent.toString(), sent.has("walkthrough_intro") && sent.has("walkthrough_privacy"));
    assertTrue(sent.toString(), sent.get("location_setting").getAsBoolean());
    assertFalse(sent.toString(), sent.get("network_setting").getAsBoolean());
    assertFalse(sent.toString(), sent.has("location_permission"));
  }
}
