/*
 * Starts the launcher on a phone with a secure lock screen and waits for the integrity check's
 * verdict. It scans every activity started so far: none may be the rooted-device block screen, and
 * the last disclaimer intent is opened and accepted. Its result is delivered back to the launcher.
 * After a pause and resume, no further disclaimer may start.
 */
package com.alrenix.mobileapp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.ViewGroup;
import app.core.AppContextHolder;
import com.alrenix.mobileapp.ui.rooted.DeviceRootedBlockedActivity;
import com.efgbank.digitalkey.R;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import start.DeviceRunner;
import start.Phone;

/**
 * Job J07 on a clean phone with a screen lock (so, J03 and J05, not blocked): the start-up
 * disclaimer shows; once accepted, the restore check starts and it does not show again.
 */
@RunWith(DeviceRunner.class)
@Config(application = Phone.class) // the backend is up for the integrity check at start
public class DisclaimerTest {

  @After
  public void stopBackend() {
    // The Phone application's backend serves every test in this class, so it is stopped after each
    // one.
    Phone.backend.stop();
  }

  @Test
  public void j07_theStartupDisclaimerShowsOnce() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    // Waits up to 200 rounds of 50 ms for the verdict LiveData to hold any value; null means no
    // answer yet.
    for (int i = 0; i < 200 && AppContextHolder.isEnabled.getValue() == null; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    assertEquals("the integrity verdict is clean", Boolean.FALSE, AppContextHolder.isEnabled.getValue());

    Intent shown = null;
    // Drains the started-activity queue, and shown keeps the last disclaimer intent. If none
    // appears, shown stays null and the next line throws.
    for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
      String screen = next.getComponent() == null ? "" : next.getComponent().getClassName();
      assertNotEquals("nothing blocks the phone", DeviceRootedBlockedActivity.class.getName(), screen);
      shown = screen.equals(DisclaimerActivity.class.getName()) ? next : shown;
    }
    assertEquals(R.string.disclaimer_startup_title, shown.getIntExtra("disclaimer_title_id", 0));
    DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class, shown).setup().get();
    ViewGroup layout = (ViewGroup) ((ViewGroup) disclaimer.findViewById(android.R.id.content)).getChildAt(0);
    // The third child of the disclaimer's root layout is clicked as its accept control.
    layout.getChildAt(2).performClick();
    Intent accepted = Shadows.shadowOf(disclaimer).getResultIntent();
    assertEquals(Activity.RESULT_OK, Shadows.shadowOf(disclaimer).getResultCode());
    // The result is handed to the launcher by hand, because the two activities were built
    // separately.
    Shadows.shadowOf(controller.get()).receiveResult(shown, Activity.RESULT_OK, accepted);
    ShadowLooper.idleMainLooper();

    // A pause and resume gives the launcher another chance to start screens; the loop below drains
    // everything started since then.
    controller.pause().resume();
    ShadowLooper.idleMainLooper();
    for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
      assertNotEquals("the disclaimer shows once", DisclaimerActivity.class.getName(),
          next.getComponent() == null ? "" : next.getComponent().getClassName());
    }
  }
}
