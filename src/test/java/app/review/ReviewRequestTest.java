/*
 * Drives one approval from start to finish on a simulated phone. An account is enrolled with an
 * SDK PIN, an approve session is queued, and the home screen is unlocked with its account row
 * tapped. The ApproveActivity that home starts is then built and accepted, and the test waits for
 * the review flow. A FakeReviewManager subclass placed in ReviewHolder.manager records the
 * Activity the flow was launched on, and shares it with the polling loops through an
 * AtomicReference. Last, the screen lock is dropped and a pause/resume cycle must leave the
 * finished-sessions preferences empty.
 */
package app.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.gson.JsonParser;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/**
 * Job J44: an approval that the user finishes counts a finished session and asks the store for
 * its review flow, which opens on the home screen; a wipe of the app's data clears the count.
 * The phone's store is the review library's own FakeReviewManager.
 */
public class ReviewRequestTest extends BackendTest {

  @Test
  public void j44_aFinishedApprovalAsksForTheReviewFlow() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    AtomicReference<Activity> reviewedOn = new AtomicReference<>();
    // ReviewHolder.manager is replaced before any screen is built, so the app's review request
    // reaches this fake; the override only records the activity and then keeps the fake's own
    // behaviour.
    ReviewHolder.manager = new FakeReviewManager(app) {
      @Override
      public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
        reviewedOn.set(activity);
        return super.launchReviewFlow(activity, info);
      }
    };
    // The device must start secure: the final step turns the lock off to cause the wipe, which
    // needs the earlier state to have been on.
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    String code = JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"user-1\"}"))
        .getAsJsonObject().get("activation_code").getAsString();
    // await blocks until enrolment finishes, so the account exists before the session is created
    // and before the home screen lists it.
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
    backend.admin("POST", "session", "{\"user_id\":\"user-1\",\"type\":\"approve\"}");

    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    start.Screens.unlockWithPin(controller, "135790");
    HomeActivity home = controller.get();
    // With one enrolled account, row 0 is user-1's row; tapping it is what leads home to start
    // ApproveActivity for the pending session.
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        ((AccountController) fragment).binding.listView.performItemClick(null, 0, 0);
      }
    }
    Intent approve = null;
    // Up to 200 rounds of 50 ms, about ten seconds; each round drains every started intent and
    // keeps only the one aimed at ApproveActivity.
    for (int i = 0; i < 200 && approve == null; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
      for (Intent next; (next = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
        if (next.getComponent() != null && ApproveActivity.class.getName().equals(next.getComponent().getClassName())) {
          approve = next;
        }
      }
    }
    assertNotNull("the pending approval opens", approve);
    // Robolectric does not launch started intents by itself, so the approval screen is built from
    // the captured intent.
    ApproveActivity approval = Robolectric.buildActivity(ApproveActivity.class, approve).setup().get();
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user reads the request
    approval.binding.acceptButton.performClick();
    for (int i = 0; i < 200 && reviewedOn.get() == null; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    // The flow is expected on home, not on the approval screen that triggered it.
    assertEquals("the review flow opens on the home screen", home, reviewedOn.get());
    // One accepted approval gives a count of exactly 1.
    assertEquals(1, app.getSharedPreferences("SESSIONS_FINISHED_PREFS", Context.MODE_PRIVATE).getInt("sessions_finished", 0));

    // the screen lock is removed: the app wipes its data, the count of finished sessions with it
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(false);
    // The pause/resume cycle gives the app a resume with the lock now off.
    controller.pause().resume();
    // getAll().isEmpty() checks that every key is gone, not only that the count reads 0.
    assertTrue(app.getSharedPreferences("SESSIONS_FINISHED_PREFS", Context.MODE_PRIVATE).getAll().isEmpty());
  }
}
