package start;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;
import stubs.device.AndroidKeyStoreStandIn;

/**
 * Robolectric with the device's keystore (stubs/device) in place, emptied before each test, so that
 * the Application that Robolectric starts before the test finds it as on a phone.
 */
public class DeviceRunner extends RobolectricTestRunner {

  public DeviceRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
      throws Throwable {
    AndroidKeyStoreStandIn.install();
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }
}
