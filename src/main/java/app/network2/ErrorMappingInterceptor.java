/*
 * Turns every unsuccessful HTTP response into an exception instead of returning it; successful
 * responses are returned untouched. The body is copied with peekBody, the response is closed, and
 * the text is parsed by Gson as an FTApiError. Its toException result is thrown when there is one.
 * Otherwise a generic exception is thrown, carrying the status code and either the raw body or a
 * note that none was received. sneakyThrow lets any throwable leave intercept without being
 * declared.
 */
package app.network2;

import com.alrenix.sdk.model.internal.FTApiError;
import com.alrenix.sdk.public_api.exception.FTApiException;
import com.alrenix.sdk.public_api.exception.FTApiGenericException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ErrorMappingInterceptor implements Interceptor {
    public final Gson gson;

    public ErrorMappingInterceptor() {
        com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
        builder.serializeNulls();
        gson = builder.create();
    }

    @Override
    public final Response intercept(Chain chain) {
        try {
            Intrinsics.checkNotNullParameter(chain, "chain");
            Response response = chain.proceed(chain.request());

            if (response.isSuccessful()) {
                return response;
            }

            ResponseBody responseBody;
            try {
                // peekBody with Long.MAX_VALUE copies the whole body into memory without consuming
                // the original. A read failure yields null, which leads to the "body not received"
                // exception.
                responseBody = response.peekBody(Long.MAX_VALUE);
            } catch (IOException ignored) {
                responseBody = null;
            }
            String body = responseBody != null ? responseBody.string() : null;
            response.close();

            if (body != null) {
                FTApiError apiError = null;

                try {
                    // Malformed JSON leaves apiError null, so the generic exception is thrown
                    // instead; for example, a 502 with an HTML page gives "HTTP response: 502, "
                    // followed by that HTML.
                    apiError = gson.fromJson(body, FTApiError.class);
                } catch (JsonSyntaxException ignored) { }

                FTApiException apiException = apiError != null ? apiError.toException(response.code()) : null;

                if (apiException != null) {
                    throw apiException;
                } else {
                    throw new FTApiGenericException(response.code(), -1,
                            "HTTP response: " + response.code() + ", " + body);
                }
            } else {
                throw new FTApiGenericException(response.code(), -1,
                        "HTTP response: " + response.code() + ", body not received");
            }
        } catch (Throwable t) {
            // The API exceptions thrown above arrive here and are rethrown as they are, not
            // wrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
