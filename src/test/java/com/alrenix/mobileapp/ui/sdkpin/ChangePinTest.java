package com.alrenix.mobileapp.ui.sdkpin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import account.AuthTypeProvider;
import android.content.Intent;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.pin.PinAction;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Job J36: the PIN changed from the More tab, the current one checked first. */
public class ChangePinTest extends PinScreens {

  @Test
  public void j36_moreTabChecksCurrentPinThenTheNewPinUnlocks() throws Throwable {
    ActivityController<HomeActivity> controller = startHome(null);
    HomeActivity home = controller.get();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(activationCode("user-1"), "135790".toCharArray(), null));

    tapMoreRow(home, 2);
    Intent verify = opened(SdkPinActivity.class);
    assertEquals(PinAction.VERIFY_TO_CHANGE_PIN, verify.getSerializableExtra(SdkPinActivity.MODE_KEY));
    SdkPinActivity current = openPin(verify);
    type(current, "246802");
    until(() -> error(current).equals(current.getString(R.string.error_wrong_pin_pf)));
    type(current, "135790");
    until(current::isFinishing);
    returnResult(home, verify, current);

    Intent change = opened(SdkPinActivity.class);
    assertEquals(PinAction.CHANGE_PIN, change.getSerializableExtra(SdkPinActivity.MODE_KEY));
    SdkPinActivity next = openPin(change);
    type(next, "246813");
    type(next, "246813");
    returnResult(home, change, next);
    until(() -> state().contains("\"pin\": \"246813\""));

    // the old PIN no longer unlocks, the new one does
    backToFront(controller);
    SdkPinActivity unlock = openPin(opened(SdkPinActivity.class));
    type(unlock, "135790");
    until(() -> error(unlock).startsWith(unlock.getString(R.string.error_wrong_pin_pf)));
    type(unlock, "246813");
    until(unlock::isFinishing);
    assertFalse(((AuthTypeProvider) SdkManager.createClient().lockApi).isLocked());
  }
}
