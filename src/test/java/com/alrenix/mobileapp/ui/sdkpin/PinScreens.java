package com.alrenix.mobileapp.ui.sdkpin;

import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.more.MoreFragment;
import app.more2.MoreDataItem;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import start.Screens;

/**
 * What the tests of the PIN and enrolment jobs share besides start.Screens: the stand-in, the
 * launcher from the program's start, the PIN screen's error line, the app's return to the front,
 * and the More tab's rows.
 */
public abstract class PinScreens extends BackendTest {

  /** The launcher, as a phone with a screen lock starts it (with the intent, if any). */
  public static ActivityController<HomeActivity> startHome(Intent intent) {
    Screens.phoneWithScreenLock();
    ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
    ShadowLooper.idleMainLooper();
    return home;
  }

  /** One-time codes for the user's enrolment (activation_code, short_code), as the backend gives them on a web login. */
  public JsonObject activation(String userId) throws Exception {
    return Screens.admin(backend, "activation", "{\"user_id\":\"" + userId + "\"}");
  }

  public String activationCode(String userId) throws Exception {
    return activation(userId).get("activation_code").getAsString();
  }

  static final List<ActivityController<SdkPinActivity>> pinScreens = new ArrayList<>();

  /** The PIN screen that the activity (or the Application) opened last, opened. */
  public static SdkPinActivity openPin(HomeActivity home) throws InterruptedException {
    ActivityController<SdkPinActivity> pin =
        Robolectric.buildActivity(SdkPinActivity.class, Screens.started(home, SdkPinActivity.class)).setup();
    pinScreens.add(pin);
    ShadowLooper.idleMainLooper();
    return pin.get();
  }

  public static String error(SdkPinActivity pin) {
    return ((TextView) pin.getPinFragment().requireView().findViewById(R.id.errorTextView)).getText().toString();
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
  public static Boolean biometricsSwitch(HomeActivity home) {
    for (Object item : ((MoreFragment) shown(home)).adapter.items) {
      if (((MoreDataItem) item).type == 1) {
        return ((MoreDataItem) item).preferenceBoolean;
      }
    }
    return null;
  }
}
