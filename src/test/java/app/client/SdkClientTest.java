package app.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import account.MultiAccountFetch;
import app.sdk.approve.SessionInfoParams;
import app.sdk.session.SessionId;
import com.alrenix.sdk.model.SessionInfo;
import accounts.AccountSummary;
import app.accounts2.AccountsStatus2;
import app.callback.ValueCallback;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import future.ResultFuture;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/**
 * Job J01 through the program's own start: Robolectric starts AlrenixApplication (which
 * initializes the SDK with the app's configuration); the SDK's client enrolls an account against
 * the backend stand-in, asks for its status with a signed call, and looks up a pending session.
 */
public class SdkClientTest extends BackendTest {

  @Test
  public void enrolledAccountsStatusComesBackThroughTheSignedClient() throws Throwable {
    System.out.println("TRUST " + System.getProperty("javax.net.ssl.trustStore") + " " + java.security.Security.getProviders()[0]);
    assertTrue(SdkManager.isInitialized());
    ToolbarLargeBinding client = SdkManager.createClient();

    JsonObject activation = admin("activation", "{\"user_id\":\"user-1\",\"username\":\"Ann\"}");
    await(client.accountApi.enrollWithSDKPin(
        activation.get("activation_code").getAsString(), "135790".toCharArray(), "Test phone"));
    List<AccountSummary> accounts = client.accountApi.getActiveAccounts();
    assertEquals(1, accounts.size());
    assertEquals("user-1", accounts.get(0).userId);

    AccountsStatus2 status = (AccountsStatus2) await(util.PermissionUtils.asFuture(
        new MultiAccountFetch(client.accountApi, new String[] {"user-1"})));
    assertEquals(1, status.statuses.size());
    JsonObject state = admin("state", null);
    assertTrue(state.toString().contains("accounts_status"));

    // a login request waiting for the user, looked up as the approve screen does
    String sessionId = admin("session", "{\"user_id\":\"user-1\",\"type\":\"approve\"}")
        .get("session_id").getAsString();
    SessionInfo session = (SessionInfo) await(client.sessionRepository.toFuture(
        new SessionInfoParams(new SessionId(sessionId), "user-1")));
    assertEquals(sessionId, session.getSessionId());
  }

  JsonObject admin(String call, String body) throws Exception {
    return JsonParser.parseString(backend.admin(body == null ? "GET" : "POST", call, body)).getAsJsonObject();
  }

  /** Runs the future as the app does and waits for its result on the main looper. */
  public static Object await(ResultFuture<Object> future) throws Throwable {
    AtomicReference<Object> value = new AtomicReference<>();
    AtomicReference<Throwable> error = new AtomicReference<>();
    future.execute(new ValueCallback<Object>() {
      @Override public void onValue(Object result) {
        value.set(result == null ? "done" : result);
      }
      @Override public void onError(Throwable throwable) {
        error.set(throwable);
      }
    });
    for (int i = 0; i < 300 && value.get() == null && error.get() == null; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    if (error.get() != null) {
      throw error.get();
    }
    assertTrue("no answer from the SDK", value.get() != null);
    return value.get();
  }
}
