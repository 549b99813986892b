package com.alrenix.mobileapp.ui.sdkpin;

import static org.junit.Assert.assertEquals;

import accounts.fragment.AccountController;
import android.content.Intent;
import android.net.Uri;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import start.Screens;

/** Job J35: the first enrolment, opened by an alrenix://enroll link, creates the SDK PIN. */
public class CreatePinTest extends PinScreens {

  @Test
  public void j35_enrolLinkAsksForPinTwiceWeakAndMismatchedRefused() throws Throwable {
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alrenix://enroll?activation_code=" + activationCode("user-1")));
    HomeActivity home = startHome(link).get();
    SdkPinActivity pin = openPin(home);
    assertEquals(PinAction.CREATE_PIN, pin.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));

    // 123456 fails the strength check. 135790 passes and is then mismatched with 135791 before
    // being entered twice.
    Screens.typePin(pin, "123456");
    assertEquals(pin.getString(R.string.pin_not_strong_error), error(pin));
    Screens.typePin(pin, "135790");
    Screens.typePin(pin, "135791");
    assertEquals(pin.getString(R.string.pin_no_match), error(pin));
    Screens.typePin(pin, "135790");
    Screens.typePin(pin, "135790");
    Screens.answer(home, pin);
    Screens.idleUntil("enrolled", () -> ((AccountController) shown(home)).accountCount == 1);
  }
}
