/*
 * Runs a restore of two accounts onto a new phone. The admin endpoint creates an old device with a
 * PIN and two accounts, and restoreBackupOf feeds that device to the backup agent. After the
 * disclaimer, the accounts screen must show the restore banner. A wrong PIN must end on the
 * wrong-PIN status. A retry from the More list with the right PIN must report both usernames
 * moved. The backend must then show the old device archived and neither account on it. The helpers
 * locate buttons and texts by position in each activity's root layout.
 */
package home.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.more.MoreFragment;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.approve.ApproveAccountRestoreActivity;
import com.alrenix.mobileapp.ui.home.DisclaimerActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.AccountRestoreStatusModalActivity;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import com.alrenix.mobileapp.util.BackupAgent;
import com.efgbank.digitalkey.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import device.migration.MigrationDevice;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import start.Screens;

/**
 * Job J16: a new phone restores the two accounts of another phone: Android restores the app's
 * backup (that phone's migration device), the start finds the accounts (banner), the restore asks
 * for the old PIN; a wrong PIN gets its screen, the right one (again from the More tab) moves them.
 */
public class AccountRestoreTest extends BackendTest {

  @Test
  public void j16_accountsOfAnotherPhoneAreRestoredWithItsPin() throws Throwable {
    Screens.phoneWithScreenLock();
    JsonObject oldPhone = Screens.admin(backend, "device", "{\"pin\":\"246810\",\"accounts\":["
        + "{\"user_id\":\"user-1\",\"username\":\"Ann\"},{\"user_id\":\"user-2\",\"username\":\"Bob\"}]}");
    restoreBackupOf(oldPhone);

    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    DisclaimerActivity disclaimer = Screens.open(home, DisclaimerActivity.class);
    clickButton(disclaimer, 0);
    Screens.answer(home, disclaimer);
    AccountController accounts = (AccountController) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    Screens.idleUntil("restore banner", () -> accounts.binding.restoreBanner.getVisibility() == View.VISIBLE);

    accounts.binding.restoreBanner.performClick();
    // The wrong PIN goes first. On the status screen, the third direct child (index 2) of the root
    // layout holds the subtitle, and its first button dismisses it.
    AccountRestoreStatusModalActivity status = restoreWithPin(home, "975318");
    assertEquals(home.getString(R.string.restore_accounts_wrong_pin_modal_subtitle), text(status, 2));
    clickButton(status, 0);
    Screens.answer(home, status);

    home.findViewById(R.id.tab_more).performClick();
    ShadowLooper.idleMainLooper();
    MoreFragment more = (MoreFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    RecyclerView rows = (RecyclerView) more.binding.recyclerView;
    // Adapter position 2 is taken as the More list's restore entry, as NothingToRestoreTest also
    // assumes.
    rows.findViewHolderForAdapterPosition(2).itemView.performClick();
    status = restoreWithPin(home, "246810");
    assertEquals(home.getString(R.string.restore_accounts_success_modal_title), text(status, 1));
    assertEquals("Moved to the new device: Ann, Bob", text(status, 2));

    JsonObject state = Screens.admin(backend, "state", null);
    JsonObject moved = state.getAsJsonObject("accounts");
    String oldUdid = oldPhone.get("device_udid").getAsString();
    // Archiving is read from the old device's entry. A move is shown by each account's deviceUdid
    // differing from the old one.
    assertTrue(state.getAsJsonObject("devices").getAsJsonObject(oldUdid).get("archived").getAsBoolean());
    for (String userId : new String[] {"user-1", "user-2"}) {
      assertTrue(!oldUdid.equals(moved.getAsJsonObject(userId).get("deviceUdid").getAsString()));
    }
  }

  /** Android restores the old phone's backup: its migration device, as its backup agent wrote it. */
  static void restoreBackupOf(JsonObject oldPhone) throws Exception {
    // The device's server map holds a single entry, from the old phone's base_url to its
    // migration_token.
    MigrationDevice device = new MigrationDevice(oldPhone.get("device_udid").getAsString(),
        Map.of(oldPhone.get("base_url").getAsString(), oldPhone.get("migration_token").getAsString()));
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // writeUTF writes a two-byte length and then the JSON in modified UTF-8. The payload is
    // therefore a length-prefixed Gson document. writeUTF throws UTFDataFormatException if the
    // encoded JSON exceeds 65535 bytes.
    new DataOutputStream(bytes).writeUTF(new Gson().toJson(device));
    BackupAgent agent = BackupAgentController.of(new BackupAgent()).create().get();
    // The entity is keyed by the migration backup key the agent restores from. It is passed with
    // app version 1 and a null new-state descriptor.
    agent.onRestore(BackupDataInputBuilder.newBuilder().addEntity(BackupDataEntity.create(
        "com.alrenix.sdk.prefs_accounts_migration_backup_key", bytes.toByteArray())).build(), 1, null);
  }

  /** The restore screen answered, the PIN typed (twice, as the screen asks), the outcome awaited. */
  static AccountRestoreStatusModalActivity restoreWithPin(HomeActivity home, String pin) throws Exception {
    ApproveAccountRestoreActivity approve = Screens.open(home, ApproveAccountRestoreActivity.class);
    clickButton(approve, 0);
    Screens.answer(home, approve);
    SdkPinActivity pinScreen = Screens.open(home, SdkPinActivity.class);
    assertEquals(PinAction.VERIFY_TO_ACCOUNTS_MIGRATE, pinScreen.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));
    Screens.typePin(pinScreen, pin);
    Screens.typePin(pinScreen, pin);
    Screens.answer(home, pinScreen);
    AccountRestoreStatusModalActivity status = Screens.open(home, AccountRestoreStatusModalActivity.class);
    // The test treats the ok button becoming visible as the sign that the outcome has arrived, and
    // only then returns the screen for its texts to be read.
    Screens.idleUntil("restore outcome", () -> status.ok.getVisibility() == View.VISIBLE);
    return status;
  }

  /**
   * Returns the root view set by setContentView, which is the first child of android.R.id.content.
   * The helpers below search only its direct children, so nested buttons or texts are not found.
   */
  static ViewGroup layout(android.app.Activity activity) {
    return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
  }

  static void clickButton(android.app.Activity activity, int index) {
    ViewGroup layout = layout(activity);
    int buttons = 0;
    for (int i = 0; i < layout.getChildCount(); i++) {
      View child = layout.getChildAt(i);
      // Only Button children advance the counter, and the post-increment compares the count before
      // this button. For example, with children [Text, Text, Button, Button], index 1 clicks the
      // fourth child. The main looper is idled so the click's work runs before the method returns.
      if (child instanceof android.widget.Button && buttons++ == index) {
        child.performClick();
        ShadowLooper.idleMainLooper();
        return;
      }
    }
    // Reached when the layout has no more than index buttons.
    throw new AssertionError("no button " + index);
  }

  /**
   * Takes a direct child by position and throws ClassCastException if that child is not a
   * TextView.
   */
  static String text(android.app.Activity activity, int index) {
    return ((TextView) layout(activity).getChildAt(index)).getText().toString();
  }

  /**
   * Finds the TextView by id anywhere under the given view, such as a list row, instead of by
   * position.
   */
  static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }
}
