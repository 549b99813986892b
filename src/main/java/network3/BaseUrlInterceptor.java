/*
 * Decides the scheme, host and port each request goes to. A FT-BASE-URL header wins and is
 * stripped; otherwise the SP-USER-ID header selects a stored account whose server base URL, when
 * set, is applied. With neither header the request passes unchanged, and lookup or URL parse
 * failures fail the call with an IOException.
 */
package network3;

import android.text.TextUtils;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;

import java.io.IOException;

import accountdb.AccountDatabase;
import app.security.KeyHistoryLog;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Points requests at the base URL given in a request header or stored for the user's account.
 */
public final class BaseUrlInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // If url is defined in request header, use it
        String url = request.header("FT-BASE-URL");
        if (!TextUtils.isEmpty(url)) {
            // The header is removed so it is not forwarded to the server, and the account lookup
            // below is skipped.
            request = request.newBuilder()
                    .removeHeader("FT-BASE-URL")
                    .build();
            request = rewriteBaseUrl(request, url);
            return chain.proceed(request);
        }

        // Otherwise rewrite url based on the account of the user identifier in the request
        // header. Without a user identifier the request is sent unchanged.
        String userId = request.header("SP-USER-ID");
        if (TextUtils.isEmpty(userId)) {
            return chain.proceed(request);
        }

        Account account;
        try {
            final String encodedPath = request.url().encodedPath();
            final boolean isLogout = encodedPath.endsWith("/logout");
            final AlrenixApplication context = AlrenixApplication.instance;

            KeyHistoryLog.INSTANCE.logAesEvent("BaseUrl interceptor", context);
            account = AccountDatabase.getInstance(context).getAccount(userId, isLogout);
        } catch (Exception e) {
            // Any lookup failure becomes an IOException carrying only the original message, which
            // OkHttp reports to the caller as a failed call.
            throw new IOException(e.getMessage());
        }
        if (account == null) {
            throw new IOException("No account found for the specified user-id in header");
        }

        String ftBaseUri = account.getFtApiServerBaseUrl();
        // An account without a base URL leaves the request on its original host.
        if (!TextUtils.isEmpty(ftBaseUri)) {
            request = rewriteBaseUrl(request, ftBaseUri);
        }
        return chain.proceed(request);
    }

    /**
     * Copies only scheme, host and port from url. E.g. a request with scheme http, host a, port
     * 8080 and path /v1/x, given a base with scheme https, host b and no port, becomes https, b,
     * 443, /v1/x; the base's own path is ignored and the request's query is kept.
     */
    public final Request rewriteBaseUrl(Request request, String url) throws IOException {
        try {
            final HttpUrl baseUrl = HttpUrl.parse(url);
            if (baseUrl == null) {
                throw new IOException("Account base URL cannot be parsed. Cannot send request.");
            }
            final String scheme = baseUrl.scheme();
            final String host = baseUrl.host();
            final int port = baseUrl.port();
            final HttpUrl reqUrl = request.url();
            final HttpUrl newUrl = reqUrl.newBuilder().scheme(scheme).host(host).port(port).build();
            request = request.newBuilder().url(newUrl).build();
        } catch (Exception e) {
            e.getMessage();
            throw new IOException("Malformed account base URL. Cannot send request.");
        }
        return request;
    }
}
