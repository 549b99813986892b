package app.adaptive2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adaptive.availability.AdaptiveWalkthroughTest;
import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.adaptive.collection.AdaptiveCollectionEntity;
import app.adaptive3.AdaptivePermissionsFragment;
import app.adaptive3.AdaptivePermissionsTest;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.sdk.worker.UploadAdaptiveCollectionWorker;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import data.DatabaseHolder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import start.BackendTest;
import stubs.backend.BackendStub;

/** Job J42: adaptive context is collected from the radios, stored, and uploaded by WorkManager. */
public class AdaptiveCollectionTest extends BackendTest {

  /** Waits, as the app's background threads work, for a value that is not null. */
  public static <T> T await(Callable<T> value) throws Exception {
    for (int i = 0; i < 400; i++) {
      // Room refuses the main thread
      T found = Executors.newSingleThreadExecutor().submit(value).get();
      if (found != null) {
        return found;
      }
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    throw new AssertionError("nothing came");
  }

  static WorkInfo upload(Application app, WorkInfo.State state, int attempts) throws Exception {
    return await(() -> {
      for (WorkInfo work : WorkManager.getInstance(app)
          .getWorkInfosByTag(UploadAdaptiveCollectionWorker.class.getName()).get()) {
        if (work.getState() == state && work.getRunAttemptCount() == attempts) {
          return work;
        }
      }
      return null;
    });
  }

  static JsonArray received(BackendStub backend) throws Exception {
    return JsonParser.parseString(backend.admin("GET", "state", null)).getAsJsonObject()
        .getAsJsonArray("adaptive_observations");
  }

  @Test
  public void j42_twoNetworksAndABluetoothDeviceAreStoredThenUploadedAndAFailedUploadKeepsTheRow() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    // the phone: adaptive's permissions given, location on, two Wi-Fi networks in range, one
    // Bluetooth device connected, a working network
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.NEARBY_WIFI_DEVICES);
    for (String provider : new String[] {"gps", "network", "passive"}) {
      shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(provider, true);
    }
    shadowOf(app.getSystemService(WifiManager.class)).setScanResults(List.of(
        ShadowScanResult.newInstance("Home", "0a:00:00:00:00:01", "[WPA2-PSK-CCMP]", -48, 2412),
        ShadowScanResult.newInstance("Cafe", "0a:00:00:00:00:02", "[ESS]", -71, 5180)));
    BluetoothManager bluetooth = app.getSystemService(BluetoothManager.class);
    shadowOf(bluetooth.getAdapter()).setEnabled(true);
    BluetoothDevice watch = bluetooth.getAdapter().getRemoteDevice("0B:00:00:00:00:03");
    shadowOf(watch).setName("Watch");
    shadowOf(bluetooth).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, watch);
    AdaptiveWalkthroughTest.validatedNetwork();

    // adaptive turned on with the switch of its screen (the walkthrough seen before, J39)
    HomeActivity home = AdaptiveWalkthroughTest.homeWithAnAccount(backend);
    AdaptivePermissionsFragment screen = AdaptiveWalkthroughTest.adaptiveScreen(home);
    // the upload server is down for the first try
    backend.admin("POST", "outage", "{\"call\":\"adaptive/observations\"}");
    AdaptivePermissionsTest.row(screen.getBinding().recyclerView, 7).performClick();

    // the scan takes its ten seconds, then the collection is stored for upload
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    AdaptiveCollectionEntity stored = await(() -> DatabaseHolder.adaptiveDb.analyticsDao().getLatest());
    for (String address : new String[] {"0a:00:00:00:00:01", "0a:00:00:00:00:02", "0B:00:00:00:00:03"}) {
      assertTrue(stored.json, stored.json.contains(address));
    }

    // WorkManager runs the upload: the server fails it, and the row stays for the retry
    upload(app, WorkInfo.State.ENQUEUED, 1);
    assertNotNull(await(() -> DatabaseHolder.adaptiveDb.analyticsDao().getByUid(stored.uid)));
    // after its back-off the retry reaches the server: WorkManager counts the 30 s on the wall
    // clock, which Robolectric leaves running, and posts the retry on the main looper
    for (int i = 0; i < 60 && received(backend).size() == 0; i++) {
      shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
      Thread.sleep(1000);
    }
    JsonArray received = received(backend);
    assertEquals(1, received.size());
    String body = received.get(0).getAsJsonObject().get("body").toString();
    for (String address : new String[] {"0a:00:00:00:00:01", "0a:00:00:00:00:02", "0B:00:00:00:00:03"}) {
      assertTrue(body, body.contains(address));
    }
  }
}
