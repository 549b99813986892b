package push;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import stubs.backend.BackendStub;

/** The tests' side of a push: the stand-in makes its data map, Firebase's registered service gets it. */
public final class Pushes {

  private Pushes() {
  }

  /** A phone with a screen lock, as the app requires, and an account enrolled through the SDK. */
  public static void enroll(BackendStub backend, String userId) throws Throwable {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    String code = admin(backend, "activation", "{\"user_id\":\"" + userId + "\",\"username\":\"" + userId + "\"}")
        .get("activation_code").getAsString();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
  }

  public static JsonObject admin(BackendStub backend, String call, String body) throws Exception {
    return JsonParser.parseString(backend.admin(body == null ? "GET" : "POST", call, body)).getAsJsonObject();
  }

  /** The service that the manifest registers for Firebase's messages, created as Android does. */
  public static FirebaseMessagingService registeredService() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ResolveInfo info = app.getPackageManager().resolveService(
        new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
    return (FirebaseMessagingService) Robolectric.buildService(
        Class.forName(info.serviceInfo.name).asSubclass(FirebaseMessagingService.class)).create().get();
  }

  /** Asks the stand-in for a push ({"action", ...}) and hands it to the registered service. */
  public static Map<String, String> push(BackendStub backend, String request) throws Exception {
    Map<String, String> data = new HashMap<>();
    for (Map.Entry<String, JsonElement> e : admin(backend, "push", request).entrySet()) {
      data.put(e.getKey(), e.getValue().getAsString());
    }
    registeredService().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());
    ShadowLooper.idleMainLooper();
    return data;
  }
}
