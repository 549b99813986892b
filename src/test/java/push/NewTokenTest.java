package push;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J33: a new push token from Firebase is kept and uploaded for the device. */
public class NewTokenTest extends BackendTest {

  @Test
  public void j33_aNewTokenReachesTheDeviceAtTheBackend() throws Throwable {
    Pushes.registeredService().onNewToken("fcm-token-1");
    Pushes.enroll(backend, "ann"); // an enrolment runs the pending uploads
    JsonObject state = null;
    for (int i = 0; i < 200 && (state == null || !state.toString().contains("pushtokens")); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
      state = Pushes.admin(backend, "state", null);
    }
    assertTrue(state.getAsJsonArray("requests").toString().contains("\"path\":\"/usr/v1/pushtokens\",\"status\":200"));
    JsonObject device = state.getAsJsonObject("devices").entrySet().iterator().next().getValue().getAsJsonObject();
    assertTrue(device.toString(), device.get("pnsToken").getAsString().equals("fcm-token-1"));
  }
}
