package com.alrenix.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import accounts.fragment.AccountsListTest;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.client.SdkManager;
import app.core.SdkConfig;
import config.LockState;
import com.alrenix.mobileapp.ui.accountinfo.AccountInfoActivity;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.approve.ApproveActivityTest;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import push.Pushes;
import start.DeviceRunner;
import start.Phone;
import start.LegacyPhone;
import start.Screens;

/**
 * Job J02: the older version's accounts move into the SDK at start (no SDK PIN yet) and are listed;
 * the app, brought to the front again, asks for no PIN that was never set, an account opens, and
 * approves a login.
 */
@RunWith(DeviceRunner.class)
@Config(application = LegacyPhone.class)
public class LegacyAccountsMigrationTest {

  @After
  public void stopBackend() {
    Phone.backend.stop();
  }

  @Test
  public void j02_legacyAccountsMoveIntoTheSdkAtStartAndAreListed() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
    for (int i = 0; i < 200 && Arrays.asList(app.databaseList()).contains("com_alrenix_mobileapp.sqlite"); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertFalse("the old accounts database is wiped once they moved",
        Arrays.asList(app.databaseList()).contains("com_alrenix_mobileapp.sqlite"));
    assertEquals(2, SdkManager.createClient().accountApi.getActiveAccounts().size());
    // the app closed, then brought to the front again: no PIN was ever set, so no PIN screen opens
    first.pause().stop().destroy();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // its process ended meanwhile: the SDK starts again from what the migration stored
    SdkManager.sdkState.state.setValue(LockState.Uninitialized.INSTANCE);
    SdkManager.initialize(app, SdkConfig.PIN_CONFIG);
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    assertNull("a PIN screen that no PIN was set for", AccountsListTest.startedActivity(SdkPinActivity.class));
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        AccountController accounts = (AccountController) fragment;
        accounts.refreshAccounts();
        assertEquals(2, accounts.accountCount);
        String listed = accounts.binding.listView.getAdapter().getItem(0) + " " + accounts.binding.listView.getAdapter().getItem(1);
        assertTrue(listed, listed.contains(LegacyPhone.USERS[0]) && listed.contains(LegacyPhone.USERS[1]));
        // an account tapped opens its info screen
        accounts.binding.listView.performItemClick(new View(home), 0, 0);
        Screens.started(home, AccountInfoActivity.class);
        // and a migrated account approves a login from its notification, with no PIN asked
        String session = Pushes.admin(Phone.backend, "session", "{\"user_id\":\"" + LegacyPhone.USERS[0] + "\"}")
            .get("session_id").getAsString();
        Pushes.push(Phone.backend, "{\"action\":\"approve\",\"session_id\":\"" + session + "\"}");
        Shadows.shadowOf(app.getSystemService(NotificationManager.class))
            .getNotification(LegacyPhone.USERS[0], session.hashCode()).contentIntent.send();
        ApproveActivity approve = Robolectric.buildActivity(ApproveActivity.class,
            AccountsListTest.waitForActivity(ApproveActivity.class)).setup().get();
        Screens.idleUntil("the session looked up", () -> approve.binding.tvServiceName.getText().length() > 0);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // taps within 500 ms of another are ignored
        approve.binding.acceptButton.performClick();
        assertEquals("approve", ApproveActivityTest.awaitReply(Phone.backend, session));
        return;
      }
    }
    throw new AssertionError("the Accounts tab is shown");
  }
}
