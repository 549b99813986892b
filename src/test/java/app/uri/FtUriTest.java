package app.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;
import encoding.Base64Helper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deep links alrenix://enroll and alrenix://auth, and activation codes (J11, J12). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FtUriTest {
  private final Base64Helper helper = new Base64Helper();

  private static String code(String plain) {
    return Base64.encodeToString(plain.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
  }

  @Test
  public void enrollLinkCarriesUserAndServerOfItsActivationCode() {
    String code = code("r4nd:u1:api.example.com");
    FtUri uri = FtUri.PARSER.parse("alrenix://enroll?activation_code=" + code, helper);
    assertEquals(new FtUri("enroll", "u1", null, code, "api.example.com"), uri);
    // a four-part code is accepted too, and a bare alrenix://<code> is read as the code
    String four = code("r4nd:u2:api.example.com:x");
    assertEquals("u2", FtUri.PARSER.parse("alrenix://" + four, helper).userId);
    // the bare code, as the enrollment flow gets it
    assertEquals(new FtUri("enroll", "u1", null, code, "api.example.com"), FtUri.PARSER.parse(code, helper));
  }

  @Test
  public void authLinkMapsItsParameters() {
    assertEquals(new FtUri("auth", "u1", "t1", null, "h1"),
        FtUri.PARSER.parse("alrenix://auth?user_id=u1&session_token=t1&ft_api_server=h1&x=y", helper));
    assertEquals(new FtUri("auth", "u1", "t1", null, null),
        FtUri.PARSER.parse("alrenix://auth?user_id=u1&session_token=t1", helper));
  }

  @Test
  public void linksFailingTheChecksGiveNull() {
    assertNull(FtUri.PARSER.parse(null, helper));
    assertNull(FtUri.PARSER.parse("", helper));
    // auth needs both user_id and session_token; enroll needs activation_code
    assertNull(FtUri.PARSER.parse("alrenix://auth?user_id=u1", helper));
    assertNull(FtUri.PARSER.parse("alrenix://enroll?code=c", helper));
    // other scheme or host with parameters
    assertNull(FtUri.PARSER.parse("https://auth?user_id=u1&session_token=t1", helper));
    assertNull(FtUri.PARSER.parse("alrenix://login?user_id=u1&session_token=t1", helper));
    // an activation code that does not decode to three or four parts
    assertNull(FtUri.PARSER.parse("alrenix://enroll?activation_code=" + code("a:b"), helper));
    assertNull(FtUri.PARSER.parse("alrenix://enroll?activation_code=%25%25", helper));
  }

  @Test
  public void twoPartCodeIsAnAuthAndMorePartsAreRefused() {
    assertEquals(new FtUri("auth", "u1", "t1", "u1:t1", null),
        FtUri.PARSER.parseActivationCode("u1:t1", helper));
    assertEquals(new FtUri("auth", "u1", "t1", "u1:t1", null), FtUri.PARSER.parse("u1:t1", helper));
    assertNull(FtUri.PARSER.parseActivationCode("a:b:c", helper));
  }
}
