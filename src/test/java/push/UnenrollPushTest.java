package push;

import static org.junit.Assert.assertEquals;

import accounts.fragment.AccountController;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import start.BackendTest;

/** Job J29: an unenrol push removes the account, and the shown list follows. */
public class UnenrollPushTest extends BackendTest {

  @Test
  public void j29_theUnenrolPushRemovesTheAccountFromTheList() throws Throwable {
    Pushes.enroll(backend, "ann");
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowLooper.idleMainLooper();
    AccountController accounts = (AccountController) home.getSupportFragmentManager()
        .findFragmentById(com.efgbank.digitalkey.R.id.fragment_container);
    assertEquals(1, accounts.accountCount);

    Pushes.push(backend, "{\"action\":\"unenroll\",\"user_id\":\"ann\"}");
    accounts = (AccountController) home.getSupportFragmentManager()
        .findFragmentById(com.efgbank.digitalkey.R.id.fragment_container);
    assertEquals(0, accounts.accountCount);
  }
}
