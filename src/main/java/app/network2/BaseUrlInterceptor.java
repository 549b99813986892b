/*
 * Rewrites the scheme, host and port of an outgoing OkHttp request before passing it on, keeping
 * its path and query. A non-blank FTR-BASE-URL header takes priority: the header is stripped and
 * its value becomes the target. Otherwise a non-blank SP-USER-ID header is looked up through the
 * repository, using the mapper held in accountStore. The account summary's base URL is used when
 * it is not blank. Requests with neither header pass through unchanged.
 */
package app.network2;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.net.URL;

import accounts.AccountRepository;
import accounts.UnsupportedAccountMapper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import accounts.AccountSummary;

import kotlin.text.StringsKt;

public final class BaseUrlInterceptor implements Interceptor {

    public final AccountRepository sdkConfig;
    public final UnsupportedAccountMapper accountStore = new UnsupportedAccountMapper();

    public BaseUrlInterceptor(AccountRepository sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    /**
     * Only scheme, host and port are taken from newBaseUrl, and any path it carries is ignored.
     * java.net.URL reports -1 when no port is written, so the scheme's default is used instead; an
     * https URL with no port gives 443. Any parse or builder failure becomes an IOException, so
     * OkHttp reports a failed call.
     */
    public final Request withBaseUrl(Request request, String newBaseUrl) throws IOException {
        try {
            URL url = new URL(newBaseUrl);
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();

            return request.newBuilder()
                    .url(request.url().newBuilder()
                            .scheme(url.getProtocol())
                            .host(url.getHost())
                            .port(port)
                            .build()
                    )
                    .build();
        } catch (Exception e) {
            throw new IOException("Malformed Base URL. Cannot send request.");
        }
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();

        String overrideUrl = request.header("FTR-BASE-URL");
        if (overrideUrl != null && !StringsKt.isBlank(overrideUrl)) {
            // The marker header is removed before rewriting so it never reaches the server.
            return chain.proceed(
                    withBaseUrl(request.newBuilder()
                            .removeHeader("FTR-BASE-URL")
                            .build(), overrideUrl));
        }

        String userId = request.header("SP-USER-ID");
        if (userId != null && !StringsKt.isBlank(userId)) {
            AccountSummary summary;

            // Lookup failures are wrapped because intercept may only throw IOException as a
            // checked type.
            try {
                summary = sdkConfig.findSummaryByUserId(userId, accountStore);
            } catch (Exception e) {
                throw new IOException(e);
            }

            if (summary == null) {
                throw new IOException("No account found for the specified user-id found in header");
            }

            // A blank base URL on the account sends the request to its original host unchanged.
            String url = !StringsKt.isBlank(summary.baseUrl) ? summary.baseUrl : null;

            if (url != null) {
                return chain.proceed(withBaseUrl(request, url));
            } else {
                return chain.proceed(request);
            }
        }

        return chain.proceed(request);
    }
}
