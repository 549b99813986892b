/*
 * Runs the PIN unlock path under Robolectric. An account is first enrolled with a known PIN.
 * Sending home to the background and back must lock the SDK and open the PIN screen in verify
 * mode. Two wrong entries follow: the first must show only the wrong-PIN text, and the second must
 * add the attempts left. The correct PIN must then finish the screen and clear the lock.
 */
package com.alrenix.mobileapp.ui.sdkpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import account.AuthTypeProvider;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import start.Screens;

/** Job J34: after the SDK relocks, the PIN screen opens; a wrong PIN is refused, the right one unlocks. */
public class UnlockTest extends PinScreens {

  @Test
  public void j34_backToFrontWrongPinRefusedAndCountedRightPinUnlocks() throws Throwable {
    ActivityController<HomeActivity> home = startHome(null);
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(activationCode("user-1"), "135790".toCharArray(), null));
    AuthTypeProvider lock = (AuthTypeProvider) SdkManager.createClient().lockApi;

    backToFront(home);
    assertTrue(lock.isLocked());
    SdkPinActivity pin = openPin(home.get());
    assertEquals(PinAction.VERIFY, pin.getIntent().getSerializableExtra(SdkPinActivity.MODE_KEY));

    String wrong = pin.getString(R.string.error_wrong_pin_pf);
    Screens.typePin(pin, "246802");
    Screens.idleUntil("refused", () -> wrong.equals(error(pin)));
    Screens.typePin(pin, "246802");
    // The second refusal's text is built as the wrong-PIN string, then ". 3 ", then the
    // attempts-left string. The count 3 is fixed here, so a change to the attempt limit must
    // change this expected text.
    Screens.idleUntil("counted", () -> error(pin).equals(wrong + ". 3 " + pin.getString(R.string.lock_attempts_left)));
    assertTrue(lock.isLocked());

    Screens.typePin(pin, "135790");
    Screens.idleUntil("unlocked", pin::isFinishing);
    assertFalse(lock.isLocked());
  }
}
