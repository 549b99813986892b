/*
 * Checks that SdkConfig reads the SDK id, SDK key, base URL and locale from string resources, and
 * rejects a malformed id or a missing or blank key with FTInvalidArgumentException. The first test
 * reads the application's real resources. The second test swaps in a Context whose Resources
 * answer only for the id and key names, so each input case is tested on its own.
 */
package app.auth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SDK's settings from string resources and their id/key check (J01). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SdkConfigTest {

  @Test
  public void readsTheAppSettingsAndBuildsTheBasicHeader() throws Exception {
    // The real application resources define the id, key and base URL, but not a locale.
    SdkConfig config = new SdkConfig(RuntimeEnvironment.getApplication());
    assertEquals("5a7c3e10-4b2d-4f6a-9c8e-1d2f3a4b5c6d", config.sdkId);
    assertEquals("https://localhost/", config.baseUrl);
    assertEquals("en", config.locale); // no ftr_locale resource: the default
    // The whole header string is compared, so any change to how the id and key are combined or
    // encoded fails here.
    assertEquals("Basic NWE3YzNlMTAtNGIyZC00ZjZhLTljOGUtMWQyZjNhNGI1YzZkOnN0dWItYmFja2VuZC10ZXN0LWtleQ==",
        config.authHeader);
  }

  @Test
  public void idMustBeUuidShapedAndKeyPresent() throws Exception {
    // values are trimmed; the id's hex may be upper case
    SdkConfig ok = new SdkConfig(with(" 5A7C3E10-4B2D-4F6A-9C8E-1D2F3A4B5C6D ", " k "));
    // Only trimming is checked for the key; any non-blank content is accepted.
    assertEquals("k", ok.sdkKey);
    // No base URL resource exists in the wrapped context, so SdkConfig falls back to its default.
    assertEquals("https://api.alrenix.com:443", ok.baseUrl);
    // The last group has one hex digit too few, so the UUID shape check must reject it.
    expectInvalid(with("5a7c3e10-4b2d-4f6a-9c8e-1d2f3a4b5c6", "k"));
    expectInvalid(with("not-a-uuid", "k"));
    expectInvalid(with("5a7c3e10-4b2d-4f6a-9c8e-1d2f3a4b5c6d", "  "));
    expectInvalid(with(null, "k"));
    expectInvalid(with("5a7c3e10-4b2d-4f6a-9c8e-1d2f3a4b5c6d", null));
  }

  /**
   * fail's AssertionError is not an FTInvalidArgumentException, so an accepted config escapes the
   * catch; any other exception type also propagates and fails the test.
   */
  private static void expectInvalid(Context context) {
    try {
      new SdkConfig(context);
      fail("accepted");
    } catch (FTInvalidArgumentException expected) {
    }
  }

  /** A context whose only string resources are ftr_sdk_id and ftr_sdk_key (null: absent). */
  private static Context with(String id, String key) {
    Context app = RuntimeEnvironment.getApplication();
    // indexOf maps a name to its slot: 0 for the id, 1 for the key, and -1 for any other name.
    List<String> names = new ArrayList<>(Arrays.asList("ftr_sdk_id", "ftr_sdk_key"));
    // Arrays.asList keeps null entries, which are used to stand for absent resources.
    List<String> values = Arrays.asList(id, key);
    Resources base = app.getResources();
    // The real assets, display metrics and configuration are reused, so only the two overridden
    // lookups behave differently.
    Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
      @Override
      public int getIdentifier(String name, String type, String pkg) {
        int i = names.indexOf(name);
        // Returning 0 means "not found". A null value therefore looks the same as an undeclared
        // name, and the key gets the id 0x7f990001.
        return i < 0 || values.get(i) == null ? 0 : 0x7f990000 + i;
      }

      @Override
      public String getString(int id) {
        // Ids outside the invented range throw, just as a real lookup of an unknown id does.
        if ((id & 0xffff0000) != 0x7f990000) {
          throw new Resources.NotFoundException();
        }
        // The low 16 bits are the list index, so 0x7f990001 returns the key.
        return values.get(id & 0xffff);
      }
    };
    // All other Context calls go to the real application; only getResources is replaced.
    return new ContextWrapper(app) {
      @Override
      public Resources getResources() {
        return res;
      }
    };
  }
}
