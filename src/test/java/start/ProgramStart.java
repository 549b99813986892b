package start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import android.app.KeyguardManager;
import com.google.gson.JsonParser;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowLog;
import stubs.backend.BackendStub;

/**
 * The program's start (README: "Start the program"): the backend stand-in, then the Application
 * and the launcher activity under Robolectric, as a phone starts them; prints what the screen shows.
 * The process's log goes to target/start.log. Run by `mvn -B test -Pstart`, not by the tests.
 */
@RunWith(DeviceRunner.class)
@org.robolectric.annotation.Config(application = Phone.class) // the stand-in is up before the Application
public class ProgramStart {

  @Test
  public void start() throws Throwable {
    ShadowLog.stream = new PrintStream(new FileOutputStream("target/start.log"), true);
    BackendStub backend = Phone.backend;
    try {
      // a phone with a screen lock, as the app requires
      Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
          .setIsDeviceSecure(true);
      Class<? extends Activity> launcher = Class.forName(
          "com.alrenix.mobileapp.ui.home.HomeActivity").asSubclass(Activity.class);
      ActivityController<? extends Activity> first = Robolectric.buildActivity(launcher).setup();
      Activity home = first.get();
      ShadowLooper.idleMainLooper();
      System.out.println("== " + launcher.getSimpleName() + " shows:");
      show(home.getWindow().getDecorView(), "  ");

      // an account enrolled against the stand-in, as the first enrolment with its PIN does it
      String code = JsonParser.parseString(backend.admin("POST", "activation",
          "{\"user_id\":\"user-1\",\"username\":\"Ann\",\"service_name\":\"Stub Bank\"}"))
          .getAsJsonObject().get("activation_code").getAsString();
      app.client.SdkClientTest.await(app.client.SdkManager.createClient().accountApi
          .enrollWithSDKPin(code, "135790".toCharArray(), "Robolectric phone"));
      // the app closed, then opened again
      first.pause().stop().destroy();
      ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
      ActivityController<? extends Activity> launched = Robolectric.buildActivity(launcher).setup();
      ShadowLooper.idleMainLooper();
      // the PIN registered with that enrolment is asked for as the app comes to the front
      System.out.println("== the PIN screen opens; the start types the PIN");
      Screens.unlockWithPin(launched, "135790");
      Activity again = launched.get();
      System.out.println("== after enrolling an account, " + launcher.getSimpleName() + " shows:");
      show(again.getWindow().getDecorView(), "  ");
    } finally {
      backend.stop();
    }
  }

  /** Prints each shown view that carries text, or can be clicked, with its id. */
  static void show(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    String text = view instanceof TextView ? String.valueOf(((TextView) view).getText()) : "";
    CharSequence description = view.getContentDescription();
    if (!text.isEmpty() || view.isClickable() || description != null) {
      String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
      System.out.println(indent + view.getClass().getSimpleName() + id
          + (text.isEmpty() ? "" : " \"" + text + "\"")
          + (description == null ? "" : " [" + description + "]"));
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        show(group.getChildAt(i), indent + " ");
      }
    }
  }
}
