package app.adaptive3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adaptive.availability.AdaptiveWalkthroughTest;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.mobileapp.util.widget.CompletableCheckView;
import com.alrenix.sdk.adaptive.AdaptiveSDK;
import com.efgbank.digitalkey.R;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J40: the adaptive permissions screen, its on/off switch and its permission rows. */
public class AdaptivePermissionsTest extends BackendTest {

  /** Row i of the list, laid out once the list's differ has delivered its last change. */
  public static View row(RecyclerView list, int i) throws InterruptedException {
    for (int wait = 0; wait < 20; wait++) {
      Thread.sleep(25);
      ShadowLooper.idleMainLooper();
    }
    list.scrollToPosition(i);
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 1080, 5000);
    return list.findViewHolderForAdapterPosition(i).itemView;
  }

  static String message(View check) {
    return ((TextView) check.findViewById(R.id.errorText)).getText().toString();
  }

  /** The user answers the permission request made last; Android hands the answer back as it does. */
  static void answer(Activity activity, int result) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    int[] results = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(results, result);
    if (result == PackageManager.PERMISSION_GRANTED) {
      shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    } else {
      // once denied, Android offers the rationale
      for (String permission : request.requestedPermissions) {
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
      }
    }
    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
        Activity.RESULT_OK, new Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void j40_theSwitchTurnsAdaptiveOnThenADeniedAndAGrantedPermissionShowAsSuch() throws Throwable {
    Application app = RuntimeEnvironment.getApplication();
    // location on in device-only mode: GPS on, network location off
    shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled("gps", true);
    shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled("network", false);
    shadowOf(app.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
    HomeActivity home = AdaptiveWalkthroughTest.homeWithAnAccount(backend);
    // the notifications the home screen asks for at its start: allowed
    answer(home, PackageManager.PERMISSION_GRANTED);
    // the walkthrough was seen to its end before (J39)
    AdaptivePermissionsFragment screen = AdaptiveWalkthroughTest.adaptiveScreen(home);
    RecyclerView list = screen.getBinding().recyclerView;

    // rows: description, location, Bluetooth, nearby devices, -, services, -, the switch
    assertEquals(app.getString(R.string.adaptive_context_recognition_disabled_description), message(row(list, 1)));
    row(list, 7).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(AdaptiveSDK.INSTANCE.isEnabled());
    assertEquals(app.getString(R.string.adaptive_context_recognition_disable),
        ((TextView) row(list, 7).findViewById(R.id.titleText)).getText().toString());

    // location asked for and granted: done
    row(list, 1).findViewById(R.id.switchView).performClick();
    answer(home, PackageManager.PERMISSION_GRANTED);
    CompletableCheckView location = (CompletableCheckView) row(list, 1);
    assertEquals(CompletableCheckView.State.Completed.INSTANCE, location.getState());
    assertTrue(app.getSharedPreferences("prefs_app", Context.MODE_PRIVATE)
        .getBoolean("pref_adaptive_permission_loc_requested", false));

    // Bluetooth asked for and denied: a warning that leads to the app's settings
    row(list, 2).findViewById(R.id.switchView).performClick();
    assertEquals(Manifest.permission.BLUETOOTH_SCAN, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
    answer(home, PackageManager.PERMISSION_DENIED);
    CompletableCheckView bluetooth = (CompletableCheckView) row(list, 2);
    assertTrue(bluetooth.getState() instanceof CompletableCheckView.State.Warning);
    assertEquals(app.getString(R.string.adaptive_bluetooth_permission_disabled_description,
        app.getString(R.string.adaptive_app_settings)), message(bluetooth));
    assertFalse(((android.widget.CompoundButton) bluetooth.findViewById(R.id.switchView)).isChecked());
  }
}
