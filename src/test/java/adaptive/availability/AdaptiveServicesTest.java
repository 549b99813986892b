/*
 * Checks that the adaptive services list shows each enrolled service with the adaptive state its
 * flags give it. Ann is enrolled on Bank A, and Bob is added on Bank B through the QR hand-off.
 * The adaptive_alerting flag is turned off overall but on for Bank A's service id. An account row
 * is tapped so that the flags reach FeatureFlags. The test then opens the services screen from the
 * adaptive screen's row 5 and checks each service's status icon.
 */
package adaptive.availability;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import accounts.fragment.AccountController;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import app.adaptive3.AdaptivePermissionsFragment;
import app.adaptive3.AdaptivePermissionsTest;
import app.client.SdkManager;
import app.security.FeatureFlags;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.efgbank.digitalkey.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J41: the services list shows each enrolled service with its adaptive state from the flags. */
public class AdaptiveServicesTest extends BackendTest {

  @Test
  public void j41_servicesListShowsTwoServicesWithTheirAdaptiveStates() throws Throwable {
    HomeActivity home = AdaptiveWalkthroughTest.homeWithAnAccount(backend);
    // a second account, of another service, handed on as the QR tab hands a scanned code
    JsonObject second = JsonParser.parseString(backend.admin("POST", "activation",
        "{\"user_id\":\"user-2\",\"username\":\"Bob\",\"service_name\":\"Bank B\"}")).getAsJsonObject();
    // Passes the activation's uri on as if the QR tab had scanned it.
    home.onQrCodeScanned(second.get("uri").getAsString());
    // Polls for up to 200 × 50 ms, about 10 s, until the SDK lists both accounts.
    for (int i = 0; i < 200 && SdkManager.createClient().accountApi.getActiveAccounts().size() < 2; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    // adaptive is on for Bank A's service only; an account's status brings the flags
    String bankA = SdkManager.createClient().accountApi.getActiveAccounts().stream()
        .filter(a -> "Ann".equals(a.username)).findFirst().get().serviceId;
    // Off by default, with a parameter turning it on for Bank A's service id only.
    backend.admin("POST", "flags", "{\"name\":\"adaptive_alerting\",\"enabled\":false,"
        + "\"params\":[{\"service_ids\":[\"" + bankA + "\"],\"enabled\":true}]}");
    AccountController accounts = null;
    // The loop keeps the last AccountController among the fragments.
    for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof AccountController) {
        accounts = (AccountController) fragment;
      }
    }
    // The click only has to reach the list's item listener, so a bare View stands in for the row
    // at position 0.
    accounts.binding.listView.performItemClick(new View(home), 0, 0);
    // Waits, for up to about 10 s, until the status call has stored the flag.
    for (int i = 0; i < 200 && !FeatureFlags.flags.containsKey("adaptive_alerting"); i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }

    // the adaptive row (the walkthrough seen before), then the services row of its screen
    AdaptivePermissionsFragment screen = AdaptiveWalkthroughTest.adaptiveScreen(home);
    AdaptivePermissionsTest.row(screen.getBinding().recyclerView, 5).performClick();
    Intent opened = shadowOf(home).getNextStartedActivity();
    // Built from the recorded intent so its extras reach it.
    AdaptiveServicesActivity services = Robolectric.buildActivity(AdaptiveServicesActivity.class, opened).setup().get();
    ShadowLooper.idleMainLooper();

    RecyclerView list = services.findViewById(R.id.recyclerView);
    // Three items for two services; only positions 1 and 2 are checked as services.
    assertEquals(3, list.getAdapter().getItemCount());
    for (int i = 1; i <= 2; i++) {
      View service = AdaptivePermissionsTest.row(list, i);
      String name = ((TextView) service.findViewById(R.id.titleText)).getText().toString();
      int state = shadowOf(((ImageView) service.findViewById(R.id.statusIcon)).getDrawable()).getCreatedFromResId();
      // Bank A must show the granted icon and every other service the denied one, with the name
      // given as the failure message.
      assertEquals(name, name.equals("Bank A") ? R.drawable.adaptive_permission_granted
          : R.drawable.adaptive_permission_denied, state);
    }
  }
}
