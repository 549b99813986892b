/*
 * Enrolls one account through the SDK, marks the device as having no secure lock screen, and
 * starts the home screen. It expects the account to be removed and the block activity to be
 * started with the lock-screen extra. The block screen is then driven through a stop-and-resume
 * cycle, its message dialog is checked, and the dialog's positive button must finish the activity.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.rooted.DeviceRootedBlockedActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J05: a phone without a secure lock screen has the app's data wiped and is blocked; OK quits. */
public class DeviceBlockTest extends BackendTest {

  @Test
  public void j05_aPhoneWithoutASecureLockScreenIsWipedAndBlocked() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    String code = JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"user-1\"}"))
        .getAsJsonObject().get("activation_code").getAsString();
    // The enrollment happens before the app starts, so an account exists for the check at start to
    // remove.
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
    // This must be set before HomeActivity is built, because the check runs during setup.
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
    Robolectric.buildActivity(HomeActivity.class).setup();
    // Runs queued main-thread work so the check's follow-up steps complete before the assertions.
    ShadowLooper.idleMainLooper();

    // A fresh client reads the stored accounts again after the wipe.
    assertEquals("the account is wiped", 0, SdkManager.createClient().accountApi.getActiveAccounts().size());
    Intent next = Shadows.shadowOf(app).getNextStartedActivity();
    assertEquals(DeviceRootedBlockedActivity.class.getName(), next.getComponent().getClassName());
    // The block screen serves more than one reason, and this extra selects the lock-screen case.
    assertTrue(next.getBooleanExtra("EXTRA_LOCK_SCREEN", false));
    ActivityController<DeviceRootedBlockedActivity> screen =
        Robolectric.buildActivity(DeviceRootedBlockedActivity.class, next).setup();
    // The dialog shown on first setup is kept, so it can be compared after the screen is left and
    // resumed.
    AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    // Going through the full lifecycle imitates the user leaving the screen and returning to it.
    DeviceRootedBlockedActivity blocked = screen.pause().stop().restart().start().resume().get();
    // After resume the first dialog is no longer showing, so a redisplay replaces it rather than
    // stacking a second one on top.
    assertFalse("left and come back to, the screen shows its dialog once, not a second over it", first.isShowing());
    // The latest dialog is the one now on screen after the resume.
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(app.getString(R.string.alert_device_lockscreen_missing_msg),
        ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Lets the button's posted work run before isFinishing is read.
    ShadowLooper.idleMainLooper();
    assertTrue("OK quits the app", blocked.isFinishing());
  }
}
