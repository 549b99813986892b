/*
 * Starts the launcher with no account and checks the bottom bar's three tabs. It checks that the
 * accounts fragment is shown with zero accounts. It then enrols user-1, named Ann, and checks that
 * after a refresh the list holds one account whose row mentions Ann.
 */
package com.alrenix.mobileapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import androidx.fragment.app.Fragment;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonParser;
import org.junit.Test;
import android.app.KeyguardManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J09: the launcher opens on its tabs with the accounts list, empty and then with an account. */
public class HomeActivityTest extends BackendTest {

  @Test
  public void opensOnTheAccountsTabAndListsAnEnrolledAccount() throws Throwable {
    // a phone with a screen lock, as the app requires
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    // setup() runs the activity to resumed. Idling the main looper then lets posted fragment work
    // finish before the fragments are read.
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    assertNotNull(home.binding.bottomNavView.getMenu().findItem(R.id.tab_accounts));
    assertNotNull(home.binding.bottomNavView.getMenu().findItem(R.id.tab_qr));
    assertNotNull(home.binding.bottomNavView.getMenu().findItem(R.id.tab_more));
    AccountController accounts = null;
    // Keeps the last AccountController among the attached fragments; null means the Accounts tab
    // is not on screen.
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        accounts = (AccountController) fragment;
      }
    }
    assertNotNull("the Accounts tab is shown", accounts);
    assertEquals(0, accounts.accountCount);

    String code = JsonParser.parseString(backend.admin("POST", "activation",
        "{\"user_id\":\"user-1\",\"username\":\"Ann\"}")).getAsJsonObject().get("activation_code").getAsString();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
    // Enrolment goes through the SDK client, not the fragment, so the fragment is refreshed before
    // its count is read.
    accounts.refreshAccounts();
    assertEquals(1, accounts.accountCount);
    assertTrue(accounts.binding.listView.getAdapter().getItem(0).toString().contains("Ann"));
  }
}
