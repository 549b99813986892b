/*
 * Covers a restored backup whose device has no accounts. After the restore and the disclaimer, the
 * test waits for AccountMigrationHelper's restoreChecked flag. The More tab's row at adapter
 * position 2 must then show the inactive subtitle, and tapping it must bring up the no-accounts
 * screen.
 */
package home.migration;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import app.more.MoreFragment;
import com.alrenix.mobileapp.ui.home.DisclaimerActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.NoAccountsToRestoreActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import start.Screens;

/** Job J16's other end: the old phone's backup names no account left to restore; the More tab's restore says so. */
public class NothingToRestoreTest extends BackendTest {

  @Test
  public void j16_aPhoneWithNothingToRestoreGetsItsScreen() throws Throwable {
    Screens.phoneWithScreenLock();
    AccountRestoreTest.restoreBackupOf(Screens.admin(backend, "device", "{\"pin\":\"246810\",\"accounts\":[]}"));
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    DisclaimerActivity disclaimer = Screens.open(home, DisclaimerActivity.class);
    AccountRestoreTest.clickButton(disclaimer, 0);
    Screens.answer(home, disclaimer);
    // Waiting on the flag makes the subtitle be read after the start-up check has run, rather than
    // before it has found that nothing is left to restore.
    Screens.idleUntil("restore checked", () -> AccountMigrationHelper.restoreChecked);

    home.findViewById(R.id.tab_more).performClick();
    ShadowLooper.idleMainLooper();
    MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    assertEquals(home.getString(R.string.restore_accounts_more_subtitle_inactive), AccountRestoreTest.text(
        ((RecyclerView) more.binding.recyclerView).findViewHolderForAdapterPosition(2).itemView, R.id.subtitleText));
    ((RecyclerView) more.binding.recyclerView).findViewHolderForAdapterPosition(2).itemView.performClick();
    Screens.open(home, NoAccountsToRestoreActivity.class);
  }
}
