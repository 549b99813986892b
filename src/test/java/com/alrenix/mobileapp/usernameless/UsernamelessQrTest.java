/*
 * Runs a username-less QR login against the test backend. An activation is created through the
 * admin endpoint and enrolled. A username-less session is then created for the same service, and
 * its QR code is shown to the scanner. The picker is built from the intent home started. Its
 * single account row is chosen and confirmed, and the approve screen's accept must mark the
 * backend session approved for user-1. A second picker, given a malformed code directly, must show
 * the invalid-QR alert.
 */
package com.alrenix.mobileapp.usernameless;

import static app.qrscan.QrScannerFragmentTest.openScanner;
import static app.qrscan.QrScannerFragmentTest.runUntil;
import static app.qrscan.QrScannerFragmentTest.showCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.qrscan.QrLoginTest;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import start.BackendTest;

/** Job J26: a username-less code logs in the account that the user picks. */
public class UsernamelessQrTest extends BackendTest {

  @Test
  public void j26_theAccountPickedForAUsernamelessCodeApprovesItsSession() throws Throwable {
    JsonObject activation = JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"user-1\"}"))
        .getAsJsonObject();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(
        activation.get("activation_code").getAsString(), "135790".toCharArray(), "Test phone"));
    HomeActivity home = openScanner();
    // The session is created for the activation's service_id, so the account just enrolled is the
    // one the picker is expected to list.
    JsonObject session = JsonParser.parseString(backend.admin("POST", "session",
        "{\"type\":\"usernameless\",\"service_id\":\"" + activation.get("service_id").getAsString() + "\"}"))
        .getAsJsonObject();
    showCamera(session.get("qr_code").getAsString());
    ShadowActivity phone = Shadows.shadowOf(home);
    // The peek leaves the intent in the queue, so getNextStartedActivity below still returns it.
    // The picker is then built from that exact intent, so it receives the scanned code.
    runUntil(() -> phone.peekNextStartedActivity() != null);
    UsernamelessQrActivity picker = Robolectric.buildActivity(UsernamelessQrActivity.class,
        phone.getNextStartedActivity()).setup().get();

    // the list shows the account; the user taps it, then the confirmation button
    RecyclerView rows = (RecyclerView) picker.binding.accountsList;
    // The list fills asynchronously. Waiting for exactly one child also checks that only the
    // enrolled account is listed before row 0 is clicked.
    runUntil(() -> rows.getChildCount() == 1);
    rows.findViewHolderForAdapterPosition(0).itemView.performClick();
    ((android.view.View) picker.binding.confirmationButton).performClick();
    ShadowActivity pickerShadow = Shadows.shadowOf(picker);
    runUntil(() -> pickerShadow.peekNextStartedActivity() != null);
    Intent approve = pickerShadow.getNextStartedActivity();
    assertEquals(ApproveActivity.class.getName(), approve.getComponent().getClassName());

    ApproveActivity approveActivity = Robolectric.buildActivity(ApproveActivity.class, approve).setup().get();
    approveActivity.binding.acceptButton.performClick();
    // The approval reaches the backend asynchronously, so the admin state is polled until the
    // session's status reads approve. Only then are the status and user checked.
    runUntil(() -> "approve".equals(sessionState(session).get("status").getAsString()));
    assertEquals("approve", sessionState(session).get("status").getAsString());
    assertEquals("user-1", sessionState(session).get("userId").getAsString());

    // a malformed username-less code is refused with the invalid-QR alert, not a crash
    UsernamelessQrActivity malformed = Robolectric.buildActivity(UsernamelessQrActivity.class,
        new Intent(home, UsernamelessQrActivity.class).putExtra("QR_CODE_KEY", "anonymous:a:b")).setup().get();
    RecyclerView malformedRows = (RecyclerView) malformed.binding.accountsList;
    runUntil(() -> malformedRows.getChildCount() == 1);
    malformedRows.findViewHolderForAdapterPosition(0).itemView.performClick();
    ((android.view.View) malformed.binding.confirmationButton).performClick();
    runUntil(() -> QrLoginTest.invalidQrAlert(malformed) != null);
    assertNotNull(QrLoginTest.invalidQrAlert(malformed));
  }

  /**
   * Fetches the whole admin state and selects this session by its session_id. Any failure,
   * including a parse error, is rethrown as an unchecked IllegalStateException, so callers such as
   * the runUntil condition need not handle checked exceptions.
   */
  JsonObject sessionState(JsonObject session) {
    try {
      return JsonParser.parseString(backend.admin("GET", "state", null)).getAsJsonObject()
          .getAsJsonObject("sessions").getAsJsonObject(session.get("session_id").getAsString());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }
}
