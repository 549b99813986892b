package start;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import stubs.backend.BackendStub;
import stubs.device.AndroidKeyStoreStandIn;

/**
 * Robolectric with the device's keystore (stubs/device) in place, emptied before each test, the
 * backend stand-in's certificate trusted, and the manifest's content providers started, so that the Application that Robolectric starts before the
 * test finds both as on a phone.
 */
public class DeviceRunner extends RobolectricTestRunner {

  public DeviceRunner(Class<?> testClass) throws InitializationError {
    super(testClass);
  }

  /**
   * The backend and keystore stand-ins are loaded once, outside the sandbox, so the runner and the
   * test share them; the camera's (stubs.camera, a Robolectric shadow) is loaded inside it.
   */
  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("stubs.backend.")
        .doNotAcquirePackage("stubs.device.")
        .build();
  }

  @Override
  protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
      throws Throwable {
    AndroidKeyStoreStandIn.install();
    // the phone trusts its backend's certificate before any app starts
    BackendStub.trustInThisJvm();
    // a phone starts the manifest's content providers (Firebase's among them) before the
    // Application's onCreate; Robolectric does so only when asked
    Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
    environment.getClass().getMethod("setInstallContentProviders", boolean.class)
        .invoke(environment, true);
    super.beforeTest(sandbox, method, bootstrappedMethod);
  }
}
