package com.alrenix.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import android.app.Application;
import android.app.KeyguardManager;
import androidx.fragment.app.Fragment;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import start.DeviceRunner;
import start.Phone;
import start.LegacyPhone;

/** Job J02: the older version's accounts move into the SDK at start (no SDK PIN yet) and are listed. */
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
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    for (int i = 0; i < 200 && Arrays.asList(app.databaseList()).contains("com_alrenix_mobileapp.sqlite"); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertFalse("the old accounts database is wiped once they moved",
        Arrays.asList(app.databaseList()).contains("com_alrenix_mobileapp.sqlite"));
    assertEquals(2, SdkManager.createClient().accountApi.getActiveAccounts().size());
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        AccountController accounts = (AccountController) fragment;
        accounts.refreshAccounts();
        assertEquals(2, accounts.accountCount);
        String listed = accounts.binding.listView.getAdapter().getItem(0) + " " + accounts.binding.listView.getAdapter().getItem(1);
        assertTrue(listed, listed.contains(LegacyPhone.USERS[0]) && listed.contains(LegacyPhone.USERS[1]));
        return;
      }
    }
    throw new AssertionError("the Accounts tab is shown");
  }
}
