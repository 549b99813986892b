package start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import account.AccountsRepository;
import account.LaunchSessionRequest;
import app.accounts2.EmptyContent;
import app.accounts2.TextContent;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import kotlin.Triple;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.BackendStub;
import util.PermissionUtils;

/** What the tests do on the phone's screens: open what an activity started, answer it, type a PIN. */
public final class Screens {

  private Screens() {
  }

  /** A phone with a secure screen lock, as the app requires. */
  public static void phoneWithScreenLock() {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsKeyguardSecure(true);
  }

  public static JsonObject admin(BackendStub backend, String call, String body) throws Exception {
    return JsonParser.parseString(backend.admin(body == null ? "GET" : "POST", call, body)).getAsJsonObject();
  }

  /**
   * An account enrolled through the SDK's entry point, as in set-up: the first with the PIN that it
   * sets up (135790), later ones with the activation code alone. Answers the account's service id.
   */
  public static String enroll(BackendStub backend, String userId, String username) throws Throwable {
    JsonObject activation = admin(backend, "activation", "{\"user_id\":\"" + userId + "\",\"username\":\"" + username + "\"}");
    String code = activation.get("activation_code").getAsString();
    AccountsRepository accounts = SdkManager.createClient().accountApi;
    SdkClientTest.await(accounts.getActiveAccounts().isEmpty()
        ? accounts.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone")
        : PermissionUtils.asFuture(new LaunchSessionRequest(
            new Triple<>(new TextContent(code), EmptyContent.INSTANCE, "Test phone"), accounts)));
    return activation.get("service_id").getAsString();
  }

  /**
   * Runs the main looper, its clock going on as time passes, until the condition holds (the
   * stand-in answers on its own threads).
   */
  public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(50);
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }
    assertTrue(what, condition.getAsBoolean());
  }

  /** The activity of the given class that {@code from} started last (others it started are passed over), opened. */
  public static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
    return Robolectric.buildActivity(type, started(from, type)).setup().get();
  }

  /** The intent with which {@code from} last started an activity of the given class. */
  public static Intent started(Activity from, Class<? extends Activity> type) throws InterruptedException {
    ShadowActivity shadow = Shadows.shadowOf(from);
    Intent[] found = new Intent[1];
    idleUntil("started: " + type.getSimpleName(), () -> {
      for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
        if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
          found[0] = next;
        }
      }
      return found[0] != null;
    });
    return found[0];
  }

  /** Hands the result that {@code opened} finished with back to the activity that started it. */
  public static void answer(Activity from, Activity opened) {
    ShadowActivity shadow = Shadows.shadowOf(opened);
    assertTrue(opened.getClass().getSimpleName() + " finished", opened.isFinishing());
    Shadows.shadowOf(from).receiveResult(opened.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    ShadowLooper.idleMainLooper();
  }

  /**
   * The full-screen activity of the given class that {@code under} started last, opened over it as
   * Android opens it: under paused, the new one created and resumed, then under stopped.
   */
  public static <T extends Activity> ActivityController<T> openOver(ActivityController<? extends Activity> under, Class<T> type) throws InterruptedException {
    Intent intent = started(under.get(), type);
    under.pause();
    ActivityController<T> opened = Robolectric.buildActivity(type, intent).setup();
    under.stop();
    ShadowLooper.idleMainLooper();
    return opened;
  }

  /**
   * The activity opened over {@code under} has finished: it is paused, under restarted, handed the
   * result and resumed, and the finished one stopped and destroyed, as Android does.
   */
  public static void returnTo(ActivityController<? extends Activity> under, ActivityController<? extends Activity> opened) {
    Activity top = opened.get();
    assertTrue(top.getClass().getSimpleName() + " finished", top.isFinishing());
    opened.pause();
    under.restart();
    Shadows.shadowOf(under.get()).receiveResult(top.getIntent(), Shadows.shadowOf(top).getResultCode(), Shadows.shadowOf(top).getResultIntent());
    under.resume();
    opened.stop().destroy();
    ShadowLooper.idleMainLooper();
  }

  /**
   * A PIN registered, the app coming to the front opens the PIN screen (LockStateManager): it is
   * answered with the PIN, and the screen under it comes back to the front.
   */
  public static void unlockWithPin(ActivityController<? extends Activity> under, String pin) throws InterruptedException {
    Intent verify = started(under.get(), SdkPinActivity.class);
    under.pause();
    ActivityController<SdkPinActivity> pinController = Robolectric.buildActivity(SdkPinActivity.class, verify).setup();
    SdkPinActivity pinScreen = pinController.get();
    typePin(pinScreen, pin);
    idleUntil("unlocked by the PIN", pinScreen::isFinishing);
    pinController.pause();
    under.resume();
    pinController.stop().destroy();
    ShadowLooper.idleMainLooper();
  }

  /** Types the PIN on the PIN screen's keys. */
  public static void typePin(FragmentActivity pinScreen, String pin) {
    int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
        R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
    for (char digit : pin.toCharArray()) {
      android.view.View key = pinScreen.findViewById(keys[digit - '0']);
      assertNotNull(key);
      key.performClick();
      ShadowLooper.idleMainLooper();
    }
  }
}
