/*
 * Exercises QrCodeParser's static helpers: parseType picks one of four singleton types, extractId
 * and extractValue split a payload, and bad input must raise FTMalformedQRCodeException.
 * expectMalformed runs each call through the Call interface so that checked exceptions can leave
 * the lambdas.
 */
package app.uri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import app.uri.QrCodeParser.QrCodeType;
import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** How a scanned QR payload is classified and split (J24, J25). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrCodeParserTest {

  @Test
  public void payloadsAreClassifiedInOrder() {
    // assertSame works because each type is an INSTANCE singleton. A JSON array is offline, text
    // with no colon is plain, "anonymous:" after leading text is anonymous, and user:payload is
    // online.
    assertSame(QrCodeType.OfflineType.INSTANCE, QrCodeParser.parseType("[1,\"u:1\"]"));
    assertSame(QrCodeType.PlainType.INSTANCE, QrCodeParser.parseType("abc"));
    assertSame(QrCodeType.AnonymousType.INSTANCE, QrCodeParser.parseType("x anonymous:p"));
    assertSame(QrCodeType.OnlineType.INSTANCE, QrCodeParser.parseType("u1:payload"));
  }

  @Test
  public void onlineCodeSplitsIntoUserAndPayload() throws Exception {
    assertEquals("u1", QrCodeParser.extractId("u1:payload"));
    assertEquals("payload", QrCodeParser.extractValue("u1:payload"));
    // Trailing empty parts are tolerated, while a non-empty third part ("a:b:c") throws.
    assertEquals("payload", QrCodeParser.extractValue("u1:payload::"));
    // For an array payload the id is its second element.
    assertEquals("u7", QrCodeParser.extractId("[0,\"u7\",\"x\"]"));
  }

  @Test
  public void malformedCodesThrow() {
    expectMalformed(() -> QrCodeParser.extractValue("a:b:c"));
    expectMalformed(() -> QrCodeParser.extractValue("plain"));
    expectMalformed(() -> QrCodeParser.extractId("a:b:c"));
    expectMalformed(() -> QrCodeParser.extractId("plain"));
    expectMalformed(() -> QrCodeParser.extractId("anonymous:p"));
    expectMalformed(() -> QrCodeParser.extractId("[not json]"));
    // A one-element array has no id to extract.
    expectMalformed(() -> QrCodeParser.extractId("[1]"));
  }

  /**
   * Unlike Runnable, run may throw checked exceptions, which the extract methods declare.
   */
  interface Call {
    void run() throws Exception;
  }

  /**
   * Any other exception becomes an AssertionError, so a wrong exception type fails instead of
   * passing silently.
   */
  private static void expectMalformed(Call call) {
    try {
      call.run();
      fail("no exception");
    } catch (FTMalformedQRCodeException expected) {
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
