package start;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import stubs.backend.BackendStub;

/** A test from the program's start against the backend stand-in, started in-process. */
@RunWith(DeviceRunner.class)
public abstract class BackendTest {

  protected BackendStub backend;

  @Before
  public void startBackend() throws Exception {
    backend = BackendStub.start(BackendStub.DEFAULT_PORT);
  }

  @After
  public void stopBackend() {
    backend.stop();
  }
}
