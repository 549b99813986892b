/*
 * Starts the launcher, makes biometrics available, enrols user-1 and passes the biometric prompt
 * opened by tapping the More tab's type-1 row. It then sends the app to the back and front and
 * dismisses the prompt the PIN screen opens on its own. It taps the screen's fingerprint button
 * and passes two prompts in turn, then checks that the SDK is unlocked. A second tap on the same
 * row turns biometrics off again.
 */
package com.alrenix.mobileapp.ui.sdkpin;

import static org.junit.Assert.assertFalse;

import account.AuthTypeProvider;
import android.hardware.biometrics.BiometricManager;
import app.client.SdkClientTest;
import app.client.SdkManager;
import auth.AuthMethod;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowLooper;
import start.Screens;

/**
 * Job J37: biometric unlock switched on and off from the More tab; while it is on, a fingerprint
 * on the PIN screen's button unlocks the relocked SDK (J34's biometric unlock).
 */
public class BiometricsSwitchTest extends PinScreens {

  @Test
  public void j37_moreTabSwitchOnFingerprintUnlocksSwitchOff() throws Throwable {
    ActivityController<HomeActivity> controller = startHome(null);
    HomeActivity home = controller.get();
    ((ShadowBiometricManager) Shadow.extract(home.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(activationCode("user-1"), "135790".toCharArray(), null));
    AuthTypeProvider lock = (AuthTypeProvider) SdkManager.createClient().lockApi;

    tapMoreRow(home, 1);
    Screens.idleUntil("prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    Screens.idleUntil("switch on", () -> Boolean.TRUE.equals(biometricsSwitch(home)));
    // Waits for both the row's value and the SDK's offered auth types, so the on state shows in
    // the UI and in the lock API.
    Screens.idleUntil("biometrics offered", () -> lock.getAvailableAuthTypes().contains(AuthMethod.BIOMETRICS));

    backToFront(controller);
    SdkPinActivity pin = openPin(home);
    // the prompt that opens with the screen is dismissed; the screen's fingerprint button is used
    Screens.idleUntil("prompt on the PIN screen", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
    ShadowBiometricPrompt.cancelCurrentSession();
    ShadowLooper.idleMainLooper();
    pin.getPinFragment().requireView().findViewById(R.id.biometricUnlock).performClick();
    Screens.idleUntil("the button's prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    // A second prompt follows the button's own prompt, and both must succeed before the PIN screen
    // finishes.
    Screens.idleUntil("the SDK's prompt", () -> ShadowBiometricPrompt.getCurrentPrompt() != null);
    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
    Screens.idleUntil("unlocked", pin::isFinishing);
    assertFalse(lock.isLocked());

    // With the switch already on, the same row tap turns it off without any prompt being answered.
    tapMoreRow(home, 1);
    Screens.idleUntil("switch off", () -> Boolean.FALSE.equals(biometricsSwitch(home)));
    Screens.idleUntil("biometrics withdrawn", () -> !lock.getAvailableAuthTypes().contains(AuthMethod.BIOMETRICS));
  }
}
