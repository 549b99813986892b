package app.qrscan;

import static app.qrscan.QrScannerFragmentTest.openScanner;
import static app.qrscan.QrScannerFragmentTest.runUntil;
import static app.qrscan.QrScannerFragmentTest.showCamera;
import static app.qrscan.QrScannerFragmentTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import app.approval.ApprovalQueue;
import app.client.SdkClientTest;
import app.client.SdkManager;
import app.security.FeatureFlags;
import com.alrenix.mobileapp.ui.accountinfo.AccountInfoActivity;
import com.alrenix.mobileapp.ui.approve.ApproveActivity;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.modal.LoginStatusModalActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import start.BackendTest;
import start.Screens;

/** Job J25: a "user:payload" code logs its account in, by either branch of approve_qr_code_and_uri. */
public class QrLoginTest extends BackendTest {

  @Test
  public void j25_aUserCodeIsRepliedToWithoutTheFlagAndQueuedForApprovalWithIt() throws Throwable {
    JsonObject activation = JsonParser.parseString(backend.admin("POST", "activation",
        "{\"user_id\":\"user-1\",\"username\":\"Ann\"}")).getAsJsonObject();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(
        activation.get("activation_code").getAsString(), "135790".toCharArray(), "Test phone"));
    HomeActivity home = openScanner();
    ShadowActivity phone = Shadows.shadowOf(home);

    // flag off: the reply is sent at once and the result shown
    JsonObject session = session("user-1");
    showCamera(session.get("qr_code").getAsString());
    runUntil(() -> phone.peekNextStartedActivity() != null);
    Intent modal = phone.getNextStartedActivity();
    assertEquals(LoginStatusModalActivity.class.getName(), modal.getComponent().getClassName());
    assertTrue(modal.getBooleanExtra("modal_success", false));
    assertEquals("approve", status(session));
    showCamera(null);

    // the flag on for the account's service: the app learns it with the account's status
    backend.admin("POST", "flags", "{\"name\":\"approve_qr_code_and_uri\",\"params\":[{\"service_ids\":[\""
        + activation.get("service_id").getAsString() + "\"],\"enabled\":true}]}");
    ((AccountController) shown(home)).binding.listView.performItemClick(new View(home), 0, 0);
    runUntil(() -> FeatureFlags.flags.containsKey("approve_qr_code_and_uri"));
    // the account's info screen, which the tap opens once the status is back, is left aside
    Screens.started(home, AccountInfoActivity.class);
    home.findViewById(R.id.tab_qr).performClick();
    runUntil(() -> shown(home) instanceof QrScannerFragment);

    // an unknown user's code is refused; after the alert the scanner takes codes again
    showCamera("user-2:" + session.get("qr_code").getAsString().split(":")[1]);
    runUntil(() -> invalidQrAlert(home) != null);
    showCamera(null);
    invalidQrAlert(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    runUntil(() -> !((QrScannerFragment) shown(home)).handling);
    assertFalse(((QrScannerFragment) shown(home)).handling);

    // a known user's code for no pending session fails at the backend; the scanner takes codes again
    showCamera("user-1:no-such-session");
    runUntil(() -> state().toString().contains("\"/usr/v1/session_info\",\"status\":404"));
    showCamera(null);
    runUntil(() -> !((QrScannerFragment) shown(home)).handling);
    assertFalse(((QrScannerFragment) shown(home)).handling);

    session = session("user-1");
    showCamera(session.get("qr_code").getAsString());
    runUntil(() -> phone.peekNextStartedActivity() != null);
    assertEquals(ApproveActivity.class.getName(), phone.getNextStartedActivity().getComponent().getClassName());
    assertEquals(session.get("session_id").getAsString(), ApprovalQueue.getInstance().getCurrent().sessionId);
  }

  /** The invalid-QR alert when it is the dialog shown last. */
  public static AlertDialog invalidQrAlert(android.content.Context home) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    return dialog instanceof AlertDialog && dialog.isShowing() && home.getString(R.string.alert_invalid_qr_title)
        .equals(String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getTitle())) ? (AlertDialog) dialog : null;
  }

  JsonObject session(String userId) throws Exception {
    return JsonParser.parseString(backend.admin("POST", "session",
        "{\"user_id\":\"" + userId + "\",\"type\":\"qr_code\"}")).getAsJsonObject();
  }

  JsonObject state() {
    try {
      return JsonParser.parseString(backend.admin("GET", "state", null)).getAsJsonObject();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  String status(JsonObject session) {
    return state().getAsJsonObject("sessions").getAsJsonObject(session.get("session_id").getAsString())
        .get("status").getAsString();
  }
}
