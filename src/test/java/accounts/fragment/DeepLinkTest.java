package accounts.fragment;

import static accounts.fragment.AccountsListTest.waitForActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.Screens.admin;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.LoginStatusModalActivity;
import com.google.gson.JsonObject;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J12: alrenix://auth links delivered to the launcher. */
public class DeepLinkTest extends BackendTest {

  @Test
  public void j12_authLinkLogsInAnUnknownSessionFailsAndALinkWhileLockedWaitsForThePin() throws Throwable {
    ActivityController<HomeActivity> home = AccountsListTest.startWithAccounts(backend, "Ann");
    JsonObject session = admin(backend, "session", "{\"user_id\":\"Ann\",\"type\":\"mobile_auth\"}");
    String sessionId = session.get("session_id").getAsString();
    deliver(home, "alrenix://auth?user_id=Ann&session_token=" + session.get("session_token").getAsString());
    // The modal is only recorded as started; modalText builds it from this intent to read what it
    // shows.
    Intent modal = waitForActivity(LoginStatusModalActivity.class);
    assertEquals("approve", status(sessionId));
    assertTrue(modalText(modal).contains("Login successful"));

    // A token that the backend never issued.
    deliver(home, "alrenix://auth?user_id=Ann&session_token=unknown");
    modal = waitForActivity(LoginStatusModalActivity.class);
    assertTrue(modalText(modal).contains("Login failed"));

    // the app left, it locks; a link tapped then waits behind the PIN screen until the PIN is typed
    session = admin(backend, "session", "{\"user_id\":\"Ann\",\"type\":\"mobile_auth\"}");
    // Pausing and stopping mirrors the user leaving the app.
    home.pause().stop();
    // Moves main-looper time one second on so work posted by the stop runs before the link
    // arrives.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    home.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alrenix://auth?user_id=Ann&session_token="
        + session.get("session_token").getAsString()))).restart().resume();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    // Still pending, because the link waits behind the PIN screen rather than being answered.
    assertEquals("pending", status(session.get("session_id").getAsString()));
    // Typing the PIN releases the held link, which then logs in like the first one.
    start.Screens.unlockWithPin(home, AccountsListTest.PIN);
    assertTrue(modalText(waitForActivity(LoginStatusModalActivity.class)).contains("Login successful"));
    assertEquals("approve", status(session.get("session_id").getAsString()));
  }

  /** A tapped link reaches the running launcher (singleTask) as Android hands it on. */
  static void deliver(ActivityController<HomeActivity> home, String uri) {
    // Android pauses a singleTask activity before calling onNewIntent and resumes it after, so
    // this order reproduces that sequence.
    home.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).resume();
  }

  String status(String sessionId) throws Exception {
    // Reads the status that the backend's state holds under this session id.
    return admin(backend, "state", null).getAsJsonObject("sessions").getAsJsonObject(sessionId).get("status").getAsString();
  }

  /** The texts that the modal started with this intent shows; then it is closed. */
  static String modalText(Intent intent) {
    // setup() takes the modal through create, start and resume so its layout is inflated.
    ActivityController<LoginStatusModalActivity> modal = Robolectric.buildActivity(LoginStatusModalActivity.class, intent).setup();
    StringBuilder text = new StringBuilder();
    collect(modal.get().getWindow().getDecorView(), text);
    // Tearing the modal down keeps it from lingering into the next call.
    modal.pause().stop().destroy();
    return text.toString();
  }

  /**
   * Walks the tree depth-first in child order and appends the text of every TextView, including
   * subclasses such as buttons, one per line.
   */
  static void collect(View view, StringBuilder text) {
    if (view instanceof TextView) {
      text.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), text);
      }
    }
  }
}
