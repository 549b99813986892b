package start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import stubs.backend.BackendStub;

/** A test from the program's start against the backend stand-in, started in-process before the Application (start.Phone). */
@RunWith(DeviceRunner.class)
@Config(application = Phone.class)
public abstract class BackendTest {

  protected BackendStub backend;

  @Before
  public void startBackend() throws Exception {
    backend = Phone.backend;
  }

  @After
  public void stopBackend() {
    backend.stop();
  }
}
