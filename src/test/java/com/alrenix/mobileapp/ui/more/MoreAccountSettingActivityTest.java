/*
 * Enrols two users and opens the account settings from the More tab's row at position 3. It then
 * flips the verification switch in list row 2. Turning it on is stored at once. Turning it off
 * starts the device-credential confirmation, and the stored setting stays on until RESULT_OK comes
 * back. Each check rereads AccountSettingsStore, so it sees what was saved rather than only the
 * switch.
 */
package com.alrenix.mobileapp.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.core.AccountSettingsStore;
import app.more.MoreFragment;
import com.alrenix.mobileapp.model.AccountSetting;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import start.Screens;

/**
 * Job J15: the account settings (More tab) list both accounts; a verification switch turned on is
 * saved at once, turned off only once the device credential is confirmed (request 9100).
 */
public class MoreAccountSettingActivityTest extends BackendTest {

  @Test
  public void j15_switchTurnedOffIsSavedAfterTheDeviceCredential() throws Throwable {
    Screens.phoneWithScreenLock();
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    Screens.enroll(backend, "user-1", "Ann");
    Screens.enroll(backend, "user-2", "Bob");
    home.findViewById(R.id.tab_more).performClick();
    ShadowLooper.idleMainLooper();
    MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerView rows = (RecyclerView) more.binding.recyclerView;
    // Scrolled into view first: a RecyclerView has view holders only for laid-out rows, and
    // findViewHolderForAdapterPosition returns null otherwise.
    rows.scrollToPosition(3);
    ShadowLooper.idleMainLooper();
    rows.findViewHolderForAdapterPosition(3).itemView.performClick();
    MoreAccountSettingActivity settings = Screens.open(home, MoreAccountSettingActivity.class);
    assertNotNull(settings.biometricPrompt);

    ListView list = settings.findViewById(R.id.listing_list_view);
    // This first call lays the list out so that its children exist. Row 0 is not an account; rows
    // 1 and 2 are the two accounts.
    verificationSwitch(list, 2);
    assertEquals(3, list.getChildCount());
    // The TreeSet sorts both names, so the check holds whatever order the list shows the accounts
    // in.
    assertEquals("[Ann, Bob]", new TreeSet<>(Arrays.asList(name(list, 1), name(list, 2))).toString());
    // Picks the user id that matches the name in row 2, because that row's switch is the one
    // toggled.
    String userId = name(list, 2).equals("Ann") ? "user-1" : "user-2";

    verificationSwitch(list, 2).performClick();
    assertTrue(setting(settings, userId).isSettingEnabled);
    verificationSwitch(list, 2).performClick();
    Intent confirm = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
    assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, confirm.getAction());
    assertTrue("kept until confirmed", setting(settings, userId).isSettingEnabled);
    // RESULT_OK for the confirmation intent is what lets the switch-off be stored.
    Shadows.shadowOf(settings).receiveResult(confirm, Activity.RESULT_OK, null);
    assertFalse(setting(settings, userId).isSettingEnabled);
  }

  /**
   * Idles, then measures and lays out the ListView at 1000 by 2000 px so that its rows exist. The
   * switch is the row's second child. It is called before each click so that the clicked switch
   * belongs to the current layout.
   */
  static SwitchCompat verificationSwitch(ListView list, int row) {
    ShadowLooper.idleMainLooper();
    list.measure(0, 0);
    list.layout(0, 0, 1000, 2000);
    return (SwitchCompat) ((ViewGroup) list.getChildAt(row)).getChildAt(1);
  }

  static String name(ListView list, int row) {
    return ((TextView) ((ViewGroup) list.getChildAt(row)).getChildAt(0)).getText().toString();
  }

  /**
   * Scans the stored settings for the user id. It returns null when none matches, and the callers'
   * field access then fails.
   */
  static AccountSetting setting(Activity activity, String userId) {
    for (AccountSetting setting : AccountSettingsStore.readAccountSettings(activity)) {
      if (userId.equals(setting.getAccountUserId())) {
        return setting;
      }
    }
    return null;
  }
}
