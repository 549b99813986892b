package com.alrenix.mobileapp.ui.sdkpin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.more.MoreFragment;
import app.more2.MoreDataItem;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import start.DeviceRunner;
import stubs.backend.BackendStub;

/**
 * What the tests of the PIN and enrolment jobs share: the stand-in, the launcher from the
 * program's start, the PIN screen's keys, the screens that open, and the app's return to front.
 */
@RunWith(DeviceRunner.class)
public abstract class PinScreens {

  static final int[] KEYS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
      R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};

  protected BackendStub backend;

  @Before
  public void startBackend() throws Exception {
    backend = BackendStub.start(BackendStub.DEFAULT_PORT);
  }

  @After
  public void stopBackend() {
    backend.stop();
  }

  /** The launcher, as a phone with a screen lock starts it (with the intent, if any). */
  public static ActivityController<HomeActivity> startHome(Intent intent) {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
    ShadowLooper.idleMainLooper();
    return home;
  }

  /** One-time codes for the user's enrolment (activation_code, short_code), as the backend gives them on a web login. */
  public JsonObject activation(String userId) throws Exception {
    return JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"" + userId + "\"}"))
        .getAsJsonObject();
  }

  public String activationCode(String userId) throws Exception {
    return activation(userId).get("activation_code").getAsString();
  }

  /** The stand-in's whole state (devices, accounts, sessions), as JSON. */
  public String state() {
    try {
      return backend.admin("GET", "state", null);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  /** The screen of that class that was opened last (by an activity or the Application). */
  public static Intent opened(Class<? extends Activity> screen) {
    ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
    Intent found = null;
    for (Intent intent = app.getNextStartedActivity(); intent != null; intent = app.getNextStartedActivity()) {
      if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
        found = intent;
      }
    }
    assertTrue(screen.getSimpleName() + " opened", found != null);
    return found;
  }

  static final List<ActivityController<SdkPinActivity>> pinScreens = new ArrayList<>();

  public static SdkPinActivity openPin(Intent intent) {
    ActivityController<SdkPinActivity> pin = Robolectric.buildActivity(SdkPinActivity.class, intent).setup();
    pinScreens.add(pin);
    ShadowLooper.idleMainLooper();
    return pin.get();
  }

  /** Types the PIN on the PIN screen's keys. */
  public static void type(SdkPinActivity pin, String digits) {
    View keys = pin.getPinFragment().requireView();
    for (char digit : digits.toCharArray()) {
      keys.findViewById(KEYS[digit - '0']).performClick();
    }
    ShadowLooper.idleMainLooper();
  }

  public static String error(SdkPinActivity pin) {
    return ((TextView) pin.getPinFragment().requireView().findViewById(R.id.errorTextView)).getText().toString();
  }

  /** Hands the finished screen's result back to the activity that opened it. */
  public static void returnResult(Activity opener, Intent request, Activity finished) {
    assertTrue(finished.isFinishing());
    Shadows.shadowOf(opener).receiveResult(request, Shadows.shadowOf(finished).getResultCode(),
        Shadows.shadowOf(finished).getResultIntent());
    ShadowLooper.idleMainLooper();
  }

  /** Waits, running the main looper as time passes, until the condition holds (the SDK answers off it). */
  public static void until(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
    assertTrue("waited too long", condition.getAsBoolean());
  }

  public static Fragment shown(HomeActivity home) {
    return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /** The app leaves the screen and comes back to the front. */
  public static void backToFront(ActivityController<HomeActivity> home) {
    // the PIN screens that finished are gone by then
    for (ActivityController<SdkPinActivity> pin : pinScreens) {
      if (pin.get().isFinishing()) {
        pin.pause().stop().destroy();
      }
    }
    pinScreens.clear();
    home.pause();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    home.stop();
    ShadowLooper.idleMainLooper();
    home.start().resume();
    ShadowLooper.idleMainLooper();
  }

  /** Opens the More tab and taps the row of the given type (1: biometrics switch, 2: change PIN). */
  public static MoreFragment tapMoreRow(HomeActivity home, int type) {
    home.findViewById(R.id.tab_more).performClick();
    // the list is laid out on the next frames
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    MoreFragment more = (MoreFragment) shown(home);
    RecyclerView rows = (RecyclerView) more.binding.recyclerView;
    for (int i = 0; i < more.adapter.items.size(); i++) {
      if (((MoreDataItem) more.adapter.items.get(i)).type == type) {
        rows.findViewHolderForAdapterPosition(i).itemView.performClick();
      }
    }
    ShadowLooper.idleMainLooper();
    return more;
  }

  /** The More tab's biometrics switch as its row shows it. */
  public static Boolean biometricsSwitch(MoreFragment more) {
    for (Object item : more.adapter.items) {
      if (((MoreDataItem) item).type == 1) {
        return ((MoreDataItem) item).preferenceBoolean;
      }
    }
    return null;
  }
}
