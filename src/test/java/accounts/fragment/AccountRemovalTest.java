/*
 * Checks that removing Bob's account by long press and confirming it logs him out at the backend.
 * Ann and Bob are enrolled, the confirmation dialog's positive button is clicked, and the test
 * waits until one row remains. It then checks that Ann's row is left and that only Bob is marked
 * logged out in the backend's state.
 */
package accounts.fragment;

import static accounts.fragment.AccountsListTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static start.Screens.admin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J14: an account removed from the list by a long press, logged out at the backend. */
public class AccountRemovalTest extends BackendTest {

  @Test
  public void j14_longPressAndConfirmLogsTheAccountOutAndListsTheOther() throws Throwable {
    HomeActivity home = AccountsListTest.startWithAccounts(backend, "Ann", "Bob").get();
    AccountController list = AccountsListTest.accountsTab(home);
    // Lets pending layout work run so the rows exist as child views before one is picked.
    ShadowLooper.idleMainLooper();
    list.binding.listView.getChildAt(AccountsListTest.row(list, "Bob")).performLongClick();
    // The newest alert dialog is the confirmation that the long press opened.
    AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    // The logout reaches the backend off the main thread, so the list is polled until it shrinks.
    waitUntil(() -> list.binding.listView.getCount() == 1);
    assertEquals(0, AccountsListTest.row(list, "Ann"));
    // The backend's whole state, whose accounts are keyed by user id.
    JsonObject accounts = admin(backend, "state", null).getAsJsonObject("accounts");
    assertTrue(accounts.getAsJsonObject("Bob").get("loggedOut").getAsBoolean());
    assertFalse(accounts.getAsJsonObject("Ann").get("loggedOut").getAsBoolean());
  }
}
