package accounts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.SuccessModalActivity;
import com.alrenix.mobileapp.ui.sdkpin.PinScreens;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import java.util.concurrent.TimeUnit;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import start.Screens;

/** Job J11: accounts enrolled from the app's screens against the stand-in. */
public class EnrolmentTest extends PinScreens {

  @Test
  public void j11_codeTabThenPinTwiceThenQrCodeWithoutPinThenUsedCodeRefused() throws Throwable {
    ActivityController<HomeActivity> controller = startHome(null);
    HomeActivity home = controller.get();
    String shortCode = activation("user-1").get("short_code").getAsString();
    String second = activationCode("user-2");

    // the empty list's "Enter code" opens the Code tab; the (short) code typed there is the first
    // enrolment, which asks for a new PIN, twice, on a screen over HomeActivity (stopped meanwhile)
    assertEquals(home.getString(R.string.accounts_title), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    ((AccountController) shown(home)).binding.listing.noAccountsManualEntryButton.performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(home.getString(R.string.manual_entry_title), ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    enterCode(home, shortCode);
    ActivityController<SdkPinActivity> pinScreen = Screens.openOver(controller, SdkPinActivity.class);
    SdkPinActivity pin = pinScreen.get();
    assertEquals(PinAction.CREATE_PIN, pin.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));
    Screens.typePin(pin, "135790");
    Screens.typePin(pin, "135790");
    Screens.returnTo(controller, pinScreen);
    Screens.started(home, SuccessModalActivity.class);
    Screens.idleUntil("first account", () -> ((AccountController) shown(home)).accountCount == 1);

    // past the SDK's unlock time the app asks for the PIN; a second code, handed on as the QR tab
    // hands it, is then enrolled with the PIN already registered
    ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
    Screens.unlockWithPin(controller, "135790");
    home.onQrCodeScanned(second);
    Screens.idleUntil("second account", () -> ((AccountController) shown(home)).accountCount == 2);
    Screens.started(home, SuccessModalActivity.class);
    Shadows.shadowOf(home.getApplication()).clearNextStartedActivities();

    // the used code is refused as the backend refuses it, and no PIN is asked for
    AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
    home.findViewById(R.id.tab_manual_entry).performClick();
    enterCode(home, shortCode);
    Screens.idleUntil("refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
    AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(home.getString(R.string.alert_enrolment_failed_title), Shadows.shadowOf(refused).getTitle().toString());
    assertEquals(home.getString(R.string.error_enrollment_invalid_qrcode), Shadows.shadowOf(refused).getMessage().toString());
    assertNull(Shadows.shadowOf(home.getApplication()).getNextStartedActivity());
    assertEquals(2, ((AccountController) shown(home)).accountCount);
  }

  static void enterCode(HomeActivity home, String code) {
    ShadowLooper.idleMainLooper();
    ((EditText) home.findViewById(R.id.manual_entry_code)).setText(code);
    home.findViewById(R.id.manual_entry_button).performClick();
    ShadowLooper.idleMainLooper();
  }
}
