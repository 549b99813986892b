/*
 * Checks that tapping an account's row opens an info screen listing that account's history from
 * the backend. Ann is enrolled, and a mobile_auth session is answered through the SDK's UriHandler
 * so the history holds a second entry. Only then is the first row of the accounts tab tapped. The
 * started AccountInfoActivity intent is built into a real activity, and its header texts and
 * fragment rows are checked. The login must finish before the tap, or the screen could read a
 * history without it.
 */
package accounts.fragment;

import static accounts.fragment.AccountsListTest.waitForActivity;
import static accounts.fragment.AccountsListTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Screens.admin;

import android.content.Intent;
import android.widget.TextView;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.sdk.session.SdkContext;
import app.sdk.session.UriHandler;
import app.ui.ToolbarLargeBinding;
import com.alrenix.mobileapp.ui.accountinfo.AccountInfoActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import fragments.AccountInfoFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import start.BackendTest;
import util.PermissionUtils;

/** Job J13: an account's row opens its info screen with the history the backend keeps. */
public class AccountInfoTest extends BackendTest {

  @Test
  public void j13_rowOpensTheAccountsInfoWithItsHistory() throws Throwable {
    // get() hands back the HomeActivity that startWithAccounts has already unlocked with the PIN.
    HomeActivity home = AccountsListTest.startWithAccounts(backend, "Ann").get();
    // a second entry in the history besides the enrolment: a login by link, answered by the SDK
    String token = admin(backend, "session", "{\"user_id\":\"Ann\",\"type\":\"mobile_auth\"}").get("session_token").getAsString();
    // Blocks until the link is answered, so the backend's history already holds this login when
    // the info screen asks for it.
    SdkClientTest.await(PermissionUtils.asFuture(new UriHandler(
        (SdkContext) SdkManager.createClient().adaptiveHelper, "alrenix://auth?user_id=Ann&session_token=" + token)));

    // With one account enrolled, position 0 is Ann's row.
    AccountsListTest.tapRow(AccountsListTest.accountsTab(home), 0);
    Intent info = waitForActivity(AccountInfoActivity.class);
    // Robolectric only records the start, so the activity is built from that intent to give it the
    // same extras.
    AccountInfoActivity screen = Robolectric.buildActivity(AccountInfoActivity.class, info).setup().get();
    ToolbarLargeBinding header = (ToolbarLargeBinding) screen.binding.headerLarge;
    assertEquals("Stub Service", ((TextView) header.headerTitle).getText().toString());
    assertEquals("Ann", ((TextView) header.headerLargeUsername).getText().toString());
    AccountInfoFragment fragment = (AccountInfoFragment) screen.getSupportFragmentManager()
        .findFragmentById(com.efgbank.digitalkey.R.id.account_info_fragment_container);
    // service, username, user id, then one line per history entry, newest first
    waitUntil(() -> fragment.layout.getChildCount() >= 5);
    // Five rows: service, username and user id, plus the two history entries.
    assertEquals(5, fragment.layout.getChildCount());
    // Row 3 is the newest entry, the link login.
    assertTrue(((TextView) fragment.layout.getChildAt(3)).getText().toString().contains("success"));
    assertTrue(((TextView) fragment.layout.getChildAt(4)).getText().toString().contains("enrollment"));
  }
}
