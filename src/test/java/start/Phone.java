package start;

import com.alrenix.mobileapp.AlrenixApplication;
import stubs.backend.BackendStub;

/**
 * The phone of every test that uses the backend (start.BackendTest, and J02, J03, J07, J08): the backend
 * stand-in is up before the Application starts, told beforehand Play Integrity's verdict on the
 * phone ({@link #rooted}, set in the test's @BeforeClass); {@link #before} lays down what an
 * older app left on the phone. Tests name it in @Config(application = ...) and stop
 * {@link #backend} in @After.
 */
public class Phone extends AlrenixApplication {

  public static BackendStub backend;
  public static boolean rooted;

  @Override
  public void onCreate() {
    try {
      backend = BackendStub.start(BackendStub.DEFAULT_PORT);
      backend.admin("POST", "integrity", "{\"rooted\":" + rooted + "}");
      before();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }

  protected void before() throws Exception {
  }
}
