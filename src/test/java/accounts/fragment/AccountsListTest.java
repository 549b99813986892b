package accounts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static start.Screens.admin;

import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import androidx.fragment.app.Fragment;
import app.approval.PendingApproval;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.sdk.session.SdkContext;
import app.sdk.session.UriHandler;
import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.ui.accountinfo.AccountInfoActivity;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import util.PermissionUtils;

import stubs.backend.BackendStub;

/** Job J10: the accounts list, refreshed, and its rows tapped for a pending session. */
public class AccountsListTest extends BackendTest {

  static final String PIN = "135790";

  @Test
  public void j10_tappedRowOpensItsPendingSessionButNotAnExpiredOne() throws Throwable {
    HomeActivity home = startWithAccounts(backend, "Ann", "Bob").get();
    AccountController list = accountsTab(home);
    assertEquals(2, list.binding.listView.getCount());
    assertTrue(row(list, "Ann") >= 0 && row(list, "Bob") >= 0);

    // a refresh (an approval message while the app is open) checks each account and opens no screen
    AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APPROVE_MESSAGE"));
    ShadowLooper.idleMainLooper();
    waitUntil(() -> list.binding.listing.listingProgress.getVisibility() == View.GONE);
    assertNull(startedActivity(AccountInfoActivity.class));

    // a session that lapses within the second: the stand-in still lists it, the app finds it expired
    admin(backend, "session", "{\"user_id\":\"Bob\",\"timeout_secs\":1}");
    tapRow(list, row(list, "Bob"));
    waitUntil(() -> list.binding.listing.listingProgress.getVisibility() == View.GONE);
    assertNull(startedActivity(ApproveActivity.class));

    String sessionId = admin(backend, "session", "{\"user_id\":\"Ann\"}").get("session_id").getAsString();
    tapRow(list, row(list, "Ann"));
    Intent approve = waitForActivity(ApproveActivity.class);
    assertEquals(sessionId, ((PendingApproval) approve.getExtras().get("session")).sessionId);
  }

  /**
   * Enrols one account per name (user id and username = name) through the SDK, the first with the
   * SDK PIN, the others by their enrol link; then the launcher starts, as a user opens the app,
   * and the PIN screen it opens is answered.
   */
  public static ActivityController<HomeActivity> startWithAccounts(BackendStub backend, String... names) throws Throwable {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    for (String name : names) {
      String code = admin(backend, "activation", "{\"user_id\":\"" + name + "\",\"username\":\"" + name + "\"}")
          .get("activation_code").getAsString();
      if (name.equals(names[0])) {
        SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, PIN.toCharArray(), "Test phone"));
      } else {
        SdkClientTest.await(PermissionUtils.asFuture(new UriHandler(
            (SdkContext) SdkManager.createClient().adaptiveHelper, "alrenix://enroll?activation_code=" + code)));
      }
    }
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
    ShadowLooper.idleMainLooper();
    start.Screens.unlockWithPin(home, PIN);
    return home;
  }

  public static AccountController accountsTab(HomeActivity home) {
    AccountController shown = null;
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        shown = (AccountController) fragment;
      }
    }
    assertTrue("the Accounts tab is shown", shown != null);
    return shown;
  }

  /** The position of the row that shows this username ("service\nusername"), or -1. */
  public static int row(AccountController list, String username) {
    for (int i = 0; i < list.binding.listView.getCount(); i++) {
      if (list.binding.listView.getItemAtPosition(i).toString().endsWith("\n" + username)) {
        return i;
      }
    }
    return -1;
  }

  /** A tap on a row, as the list view hands it on. */
  public static void tapRow(AccountController list, int position) {
    ShadowLooper.idleMainLooper();
    View row = list.binding.listView.getChildAt(position);
    list.binding.listView.performItemClick(row, position, list.binding.listView.getItemIdAtPosition(position));
  }

  /** The next started activity of that class, the others started before it passed over; or null. */
  public static Intent startedActivity(Class<?> type) {
    ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
    for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
      if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
        return intent;
      }
    }
    return null;
  }

  public static Intent waitForActivity(Class<?> type) throws InterruptedException {
    Intent[] found = new Intent[1];
    waitUntil(() -> (found[0] = startedActivity(type)) != null);
    return found[0];
  }

  /** Lets the main looper and the network run until done holds (15 s at most). */
  public static void waitUntil(BooleanSupplier done) throws InterruptedException {
    boolean held = done.getAsBoolean();
    for (int i = 0; i < 300 && !held; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
      held = done.getAsBoolean();
    }
    assertTrue("timed out", held);
  }
}
