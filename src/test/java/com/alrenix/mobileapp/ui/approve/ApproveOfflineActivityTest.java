/*
 * Enrols user-1 with PIN 135790, asks the backend for an offline login and feeds its QR code to
 * the scanner. It follows the started activities from the scanner to the approve screen and on to
 * the response screen. It checks that the shown response equals the backend's own and that a
 * pending-request entry records it.
 */
package com.alrenix.mobileapp.ui.approve;

import static app.qrscan.QrScannerFragmentTest.openScanner;
import static app.qrscan.QrScannerFragmentTest.runUntil;
import static app.qrscan.QrScannerFragmentTest.showCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.security.PendingRequests;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.util.FTROcra;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import start.BackendTest;

/** Job J27: an offline code, approved, shows the response code that the backend expects. */
public class ApproveOfflineActivityTest extends BackendTest {

  @Test
  public void j27_anApprovedOfflineCodeShowsItsOcraResponse() throws Throwable {
    String code = JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"user-1\"}"))
        .getAsJsonObject().get("activation_code").getAsString();
    // Enrolment has to finish before the scan, because the offline code is created for user-1's
    // account.
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
    // the offline login's page shows the code and, after approval, takes the response it expects
    JsonObject offline = JsonParser.parseString(backend.admin("POST", "offline",
        "{\"user_id\":\"user-1\",\"extra_info\":[\"Amount\",\"10 EUR\"]}")).getAsJsonObject();
    HomeActivity home = openScanner();
    showCamera(offline.get("qr_code").getAsString());
    ShadowActivity phone = Shadows.shadowOf(home);
    // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below still
    // returns it.
    runUntil(() -> phone.peekNextStartedActivity() != null);
    Intent intent = phone.getNextStartedActivity();
    assertEquals(ApproveOfflineActivity.class.getName(), intent.getComponent().getClassName());

    ApproveOfflineActivity approve = Robolectric.buildActivity(ApproveOfflineActivity.class, intent).setup().get();
    // the screen's title and the code's extra info
    assertEquals(2, approve.binding.extraInfoRecyclerView.getAdapter().getItemCount());
    approve.binding.acceptButton.performClick();
    // Accepting finishes the approve screen; the response screen's intent is then taken from the
    // approve activity's shadow.
    assertTrue(approve.isFinishing());
    Intent shown = Shadows.shadowOf(approve).getNextStartedActivity();
    FTROcra.ResponseCodeActivity response = Robolectric.buildActivity(FTROcra.ResponseCodeActivity.class, shown)
        .setup().get();
    // The text has to equal the backend's "response" field, so the phone's OCRA result and the
    // backend's agree for this code.
    assertEquals(offline.get("response").getAsString(),
        ((TextView) response.findViewById(R.id.offline_qrcode_response)).getText().toString());
    assertTrue(PendingRequests.items.contains("Offline QR code response generated"));
  }
}
