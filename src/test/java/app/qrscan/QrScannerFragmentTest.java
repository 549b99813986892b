package app.qrscan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import accounts.fragment.AccountController;
import android.Manifest;
import android.app.KeyguardManager;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import start.BackendTest;
import start.Screens;

/** Job J24: the QR tab's camera scans a code, which the scanner classifies and routes. */
public class QrScannerFragmentTest extends BackendTest {

  /** A phone with a screen lock and the camera allowed; the app started (its PIN answered) and its QR tab tapped. */
  public static HomeActivity openScanner() throws InterruptedException {
    Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class))
        .setIsDeviceSecure(true);
    Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    run(home, 100);
    if (!SdkManager.createClient().accountApi.getActiveAccounts().isEmpty()) {
      Screens.unlockWithPin(controller, "135790");
    }
    home.findViewById(R.id.tab_qr).performClick();
    run(home, 100);
    // screens opened on the start (the startup disclaimer) are left aside
    while (Shadows.shadowOf(home).getNextStartedActivity() != null) {
    }
    return home;
  }

  /** Holds an image of the text's QR code (none when null) in front of the camera (stubs.camera). */
  public static void showCamera(String text) throws Exception {
    BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
    BitMatrix code = text == null ? new BitMatrix(400) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
    for (int x = 0; x < 400; x++) {
      for (int y = 0; y < 400; y++) {
        image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xffffff);
      }
    }
    File file = File.createTempFile("qr-code", ".png");
    file.deleteOnExit();
    ImageIO.write(image, "png", file);
    System.setProperty("camera.image", file.getPath());
  }

  /** Lets the phone run (its main thread, the camera's frames) for up to ten seconds, until done. */
  public static void runUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(50);
    }
  }

  static void run(HomeActivity home, int millis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    runUntil(() -> System.currentTimeMillis() > end);
  }

  public static Fragment shown(HomeActivity home) {
    return home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  @Test
  public void j24_anImageWithoutACodeIsIgnoredAndAScannedEnrolmentLinkEnrols() throws Exception {
    HomeActivity home = openScanner();
    QrScannerFragment scanner = (QrScannerFragment) shown(home);

    showCamera(null);
    run(home, 1500);
    assertSame(scanner, shown(home));
    assertFalse(scanner.handling);

    String uri = JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"user-1\"}"))
        .getAsJsonObject().get("uri").getAsString();
    showCamera(uri);
    runUntil(() -> shown(home) instanceof AccountController);
    assertTrue(shown(home) instanceof AccountController);
    // the accounts tab took the scanned code: the first enrolment asks for a new PIN, twice, and enrols
    assertTrue(shown(home).getArguments().getBoolean("from_qr_code"));
    SdkPinActivity pin = Screens.open(home, SdkPinActivity.class);
    Screens.typePin(pin, "135790");
    Screens.typePin(pin, "135790");
    Screens.answer(home, pin);
    Screens.idleUntil("enrolled", () -> ((AccountController) shown(home)).accountCount == 1);
  }
}
