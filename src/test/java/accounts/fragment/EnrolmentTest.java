package accounts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.widget.EditText;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.sdkpin.PinScreens;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import start.Screens;

/** Job J11: accounts enrolled from the app's screens against the stand-in. */
public class EnrolmentTest extends PinScreens {

  @Test
  public void j11_codeTabThenPinTwiceThenQrCodeWithoutPinThenUsedCodeRefused() throws Throwable {
    HomeActivity home = startHome(null).get();
    String shortCode = activation("user-1").get("short_code").getAsString();
    String second = activationCode("user-2");

    // the empty list's "Enter code" opens the Code tab; the (short) code typed there is the first
    // enrolment, which asks for a new PIN, twice
    ((AccountController) shown(home)).binding.listing.noAccountsManualEntryButton.performClick();
    enterCode(home, shortCode);
    SdkPinActivity pin = openPin(home);
    assertEquals(PinAction.CREATE_PIN, pin.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));
    Screens.typePin(pin, "135790");
    Screens.typePin(pin, "135790");
    Screens.answer(home, pin);
    Screens.idleUntil("first account", () -> ((AccountController) shown(home)).accountCount == 1);

    // a second code, handed on as the QR tab hands it: enrolled with the PIN already registered
    home.onQrCodeScanned(second);
    Screens.idleUntil("second account", () -> ((AccountController) shown(home)).accountCount == 2);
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
