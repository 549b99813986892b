/*
 * Enrols user-1 with PIN 135790, then changes it to 246813 from the More tab's type-2 row. A wrong
 * current PIN shows the wrong-PIN error, and the right one finishes the verify screen. The change
 * screen takes the new PIN twice, and the test waits until the backend's state holds it. After the
 * app returns to the front, the old PIN is refused and the new one unlocks.
 */
package com.alrenix.mobileapp.ui.sdkpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import account.AuthTypeProvider;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import start.Screens;

/** Job J36: the PIN changed from the More tab, the current one checked first. */
public class ChangePinTest extends PinScreens {

  @Test
  public void j36_moreTabChecksCurrentPinThenTheNewPinUnlocks() throws Throwable {
    ActivityController<HomeActivity> controller = startHome(null);
    HomeActivity home = controller.get();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(activationCode("user-1"), "135790".toCharArray(), null));
    String wrong = home.getString(R.string.error_wrong_pin_pf);

    tapMoreRow(home, 2);
    SdkPinActivity current = openPin(home);
    assertEquals(PinAction.VERIFY_TO_CHANGE_PIN, current.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));
    Screens.typePin(current, "246802");
    Screens.idleUntil("current PIN checked", () -> error(current).equals(wrong));
    Screens.typePin(current, "135790");
    Screens.idleUntil("current PIN verified", current::isFinishing);
    // The next PIN screen is looked up only after the finished verify screen has been answered to
    // the launcher.
    Screens.answer(home, current);

    SdkPinActivity next = openPin(home);
    assertEquals(PinAction.CHANGE_PIN, next.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));
    Screens.typePin(next, "246813");
    Screens.typePin(next, "246813");
    Screens.answer(home, next);
    Screens.idleUntil("PIN changed", () -> state().contains("\"pin\":\"246813\""));

    // the old PIN no longer unlocks, the new one does
    backToFront(controller);
    SdkPinActivity unlock = openPin(home);
    Screens.typePin(unlock, "135790");
    // Compared by prefix, so text after the wrong-PIN message does not fail the check.
    Screens.idleUntil("old PIN refused", () -> error(unlock).startsWith(wrong));
    Screens.typePin(unlock, "246813");
    Screens.idleUntil("unlocked", unlock::isFinishing);
    assertFalse(((AuthTypeProvider) SdkManager.createClient().lockApi).isLocked());
  }

  /**
   * Wraps the checked exception in an AssertionError so that the method can be called inside
   * idleUntil's lambda.
   */
  String state() {
    try {
      return Screens.admin(backend, "state", null).toString();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
