/*
 * Sets up a backend with two enrolled accounts and a per-service adaptive_alerting flag, then
 * starts the home screen. It taps an account so that its status fetch loads the flags, and opens
 * the More tab. The test checks the version text and the exact order of the adapter's items by
 * type and title. It then taps three rows and checks what each one opens: a settings activity, the
 * adaptive walkthrough, and a confirmation dialog.
 */
package app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import accounts.fragment.AccountController;
import adaptive.availability.AdaptiveWalkthroughActivity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.more2.MoreDataItem;
import app.security.FeatureFlags;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.more.MoreAccountSettingActivity;
import com.efgbank.digitalkey.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import start.Screens;

/**
 * Job J38: the More tab lists its rows for a phone with two accounts, one of whose services has an
 * adaptive flag on, and its rows open their screens.
 */
public class MoreTabTest extends BackendTest {

  @Test
  public void j38_moreTabListsItsRowsAndTheyOpenTheirScreens() throws Throwable {
    Screens.phoneWithScreenLock();
    String serviceId = Screens.enroll(backend, "user-1", "Ann");
    Screens.enroll(backend, "user-2", "Bob");
    // The flag is off at top level and turned on only in a parameter entry for user-1's service.
    backend.admin("POST", "flags", "{\"name\":\"adaptive_alerting\",\"enabled\":false,"
        + "\"params\":[{\"service_ids\":[\"" + serviceId + "\"],\"enabled\":true}]}");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Runs queued main-thread work so the home fragment is attached before it is looked up.
    ShadowLooper.idleMainLooper();
    // an account's row tapped: its status brings the flags
    ((AccountController) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
        .binding.listView.performItemClick(new View(home), 0, 0);
    // FeatureFlags is filled only after the status response arrives, and the More tab is read only
    // after that.
    Screens.idleUntil("flags", () -> FeatureFlags.flags.containsKey("adaptive_alerting"));
    home.findViewById(R.id.tab_more).performClick();
    ShadowLooper.idleMainLooper();
    MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerView list = (RecyclerView) more.binding.recyclerView;
    assertEquals("Version 1.0.2 (193)", ((TextView) home.findViewById(R.id.versionText)).getText().toString());

    List<String> rows = new ArrayList<>();
    // Items are read from the adapter rather than the views, so rows outside the laid-out area are
    // still checked.
    for (Object item : more.adapter.items) {
      rows.add(((MoreDataItem) item).type + ":" + ((MoreDataItem) item).title);
    }
    // Positions 0 to 9 follow this list. Rows of type 6 have no title. The Adaptive row sits at 7
    // with the flag set up above, and Remove account sits at 9.
    assertEquals("[0:Help, 2:Change PIN, 1:Use biometrics, 5:Biometric unlock, 6:null, "
        + "3:Restore accounts, 6:null, 7:Adaptive, 6:null, 4:Remove account]", rows.toString());
    // Checks that the bound view at the last position shows the item expected there.
    assertEquals("Remove account", ((TextView) row(list, 9).findViewById(R.id.titleText)).getText().toString());

    // Position 3 is the Biometric unlock item.
    row(list, 3).performClick();
    Screens.open(home, MoreAccountSettingActivity.class);
    // Position 7 is the Adaptive item.
    row(list, 7).performClick();
    Screens.started(home, AdaptiveWalkthroughActivity.class);
    row(list, 9).performClick();
    assertNotNull("removal asks first", ShadowAlertDialog.getLatestAlertDialog());
  }

  /** The row's view, scrolled into the list. */
  static View row(RecyclerView list, int position) {
    // A holder exists only for laid-out positions. Scrolling first, then idling the looper so
    // layout runs, keeps findViewHolderForAdapterPosition from returning null.
    list.scrollToPosition(position);
    ShadowLooper.idleMainLooper();
    return list.findViewHolderForAdapterPosition(position).itemView;
  }
}
