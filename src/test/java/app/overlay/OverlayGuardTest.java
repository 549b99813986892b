package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import app.pin.PinAction;
import app.client.SdkClientTest;
import app.client.SdkManager;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.ui.sdkpin.SdkPinActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;
import start.Screens;

/**
 * Job J06: on the PIN screen, a tap that another window obscures shows the overlay banner and
 * goes no further; its OK hides it, and a clear touch goes through again.
 */
public class OverlayGuardTest extends BackendTest {

  @Test
  public void j06_anObscuredTouchShowsTheBannerAndIsConsumed() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    String code = JsonParser.parseString(backend.admin("POST", "activation", "{\"user_id\":\"user-1\"}"))
        .getAsJsonObject().get("activation_code").getAsString();
    SdkClientTest.await(SdkManager.createClient().accountApi.enrollWithSDKPin(code, "135790".toCharArray(), "Test phone"));
    Robolectric.buildActivity(HomeActivity.class).setup();
    // the PIN screen as the app's lock (LockStateManager) opens it
    Intent pinIntent = new Intent(app, SdkPinActivity.class).putExtra("MODE_KEY", PinAction.VERIFY);
    SdkPinActivity pin = Robolectric.buildActivity(SdkPinActivity.class, pinIntent).setup().get();

    // a whole tap on key 6 while another app's window lies over the screen: each event flagged
    View key6 = pin.findViewById(R.id.button6);
    int[] in = new int[2];
    key6.getLocationInWindow(in);
    MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
    finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
    MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
    at.x = in[0] + key6.getWidth() / 2f;
    at.y = in[1] + key6.getHeight() / 2f;
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      MotionEvent obscured = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
          action, 1, new MotionEvent.PointerProperties[] {finger}, new MotionEvent.PointerCoords[] {at},
          0, 0, 1, 1, 0, 0, 0, MotionEvent.FLAG_WINDOW_IS_OBSCURED);
      assertTrue("the touch is consumed", pin.dispatchTouchEvent(obscured));
    }
    ShadowLooper.idleMainLooper();
    assertEquals("banner shown", View.VISIBLE, pin.getBannerOverlayView().getVisibility());
    pin.okButton.performClick();
    assertEquals(View.GONE, pin.getBannerOverlayView().getVisibility());

    pin.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
        MotionEvent.ACTION_DOWN, 10, 10, 0));
    assertFalse(pin.consumeTouches);
    assertEquals(View.GONE, pin.getBannerOverlayView().getVisibility());
    // key 6 was not counted: the PIN typed now unlocks
    Screens.typePin(pin, "135790");
    Screens.idleUntil("unlocked by the PIN", pin::isFinishing);
  }
}
