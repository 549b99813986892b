/*
 * Checks that the SDK's HTTP client turns a backend error response into a typed FTApiException.
 * The client is built like the SDK's own: TLS only, with ErrorMappingInterceptor wrapped in
 * IoWrappingInterceptor. One test sends an unsigned call to a local backend stub and checks the
 * exception's type and codes. The other maps FTApiError values straight to exceptions, showing how
 * the subcode and HTTP status pick the type.
 */
package app.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrenix.sdk.model.internal.FTApiError;
import com.alrenix.sdk.public_api.exception.FTApiAuthorizationFailedException;
import com.alrenix.sdk.public_api.exception.FTApiBadRequestException;
import com.alrenix.sdk.public_api.exception.FTApiDeviceArchivedException;
import com.alrenix.sdk.public_api.exception.FTApiException;
import com.alrenix.sdk.public_api.exception.FTApiGenericException;
import com.alrenix.sdk.public_api.exception.FTApiPinIncorrectException;
import com.alrenix.sdk.public_api.exception.FTApiPinMissingException;
import java.util.List;
import network2.IoWrappingInterceptor;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.junit.Test;
import stubs.backend.BackendStub;

/** Every SDK call's failure path: the backend's error body becomes the SDK's FT exception. */
public class ErrorMappingInterceptorTest {

  @Test
  public void refusedCallReachesTheCallerAsTheMappedException() throws Exception {
    BackendStub.trustInThisJvm();
    BackendStub backend = BackendStub.start(0);
    try {
      // as SdkInitializer builds the SDK's client: TLS only, errors mapped inside an I/O wrapper
      OkHttpClient client = new OkHttpClient.Builder()
          .connectionSpecs(List.of(ConnectionSpec.RESTRICTED_TLS))
          .addInterceptor(new IoWrappingInterceptor(new ErrorMappingInterceptor()))
          .build();
      // The request carries no SDK credentials, so the stub refuses it.
      Request request = new Request.Builder().url(backend.baseUrl() + "usr/v1/accounts_status_v2")
          .post(RequestBody.create("{}", MediaType.get("application/json"))).build();
      client.newCall(request).execute();
      // fail throws an AssertionError, not an FTApiException, so a call that gets answered is not
      // swallowed by the catch.
      fail("a call without the SDK's credentials was answered");
    } catch (FTApiException mapped) {
      // an FT exception is an IOException: it leaves the I/O wrapper as it is
      assertEquals(FTApiAuthorizationFailedException.class, mapped.getClass());
      // errorCode holds the HTTP status and errorSubcode the backend's subcode from the body.
      assertEquals(401, mapped.errorCode);
      assertEquals(40180, mapped.errorSubcode);
    } finally {
      // The stub is stopped whether the call failed as expected or not.
      backend.stop();
    }
  }

  @Test
  public void apiCodeAloneChoosesTheExceptionType() {
    assertTrue(new FTApiError(40010, "m").toException(400) instanceof FTApiBadRequestException);
    assertTrue(new FTApiError(40061, "m").toException(400) instanceof FTApiPinMissingException);
    // Both this case and the next use status 401 but map to different types, so the subcode
    // decides.
    assertTrue(new FTApiError(40186, "m").toException(401) instanceof FTApiAuthorizationFailedException);
    assertTrue(new FTApiError(40161, "m").toException(401) instanceof FTApiPinIncorrectException);
    // A 5xx status still maps to a specific type when the subcode is known.
    assertTrue(new FTApiError(41002, "m").toException(500) instanceof FTApiDeviceArchivedException);
    // An unlisted subcode falls back to the generic type, and both numbers are kept as given.
    FTApiException unknown = new FTApiError(49999, "later code").toException(418);
    assertEquals(FTApiGenericException.class, unknown.getClass());
    assertEquals(418, unknown.errorCode);
    assertEquals(49999, unknown.errorSubcode);
  }
}
