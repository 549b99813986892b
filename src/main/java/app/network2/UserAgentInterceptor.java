/*
 * Sets the User-Agent header on every request to a string built once from the key data and the
 * device build fields, reduced to tabs and printable ASCII.
 */
package app.network2;

import android.os.Build;

import app.auth2.KeyData;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    public static final kotlin.ranges.CharRange PRINTABLE_ASCII = new kotlin.ranges.CharRange(' ', '~');

    public final String userAgent;

    public UserAgentInterceptor(KeyData keyData) throws IOException {
        String appVersionCode = String.valueOf(keyData.timestamp);
        String appVersion = keyData.key;
        String appName = keyData.value;

        // For example, value "App", timestamp 42 and key "1.0" give "App/42/1.0".
        String agent = appName + "/" + appVersionCode + "/" + appVersion;

        // The device part has two spaces after "android" and ends with a literal "; null".
        String device = "(" + Build.BRAND + " " + Build.MODEL + "; android  "
                + Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT + "; null)";

        String userAgent = agent + " " + device;

        // Keep only tabs and printable ASCII characters.
        StringBuilder accumulator = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char charAt = userAgent.charAt(i);
            // The range runs from space to '~' inclusive, which matches what OkHttp accepts in
            // header values, so header() below does not throw on device names with symbols or
            // accented letters; those characters are simply dropped.
            if (charAt == '\t' || (PRINTABLE_ASCII.getFirst() <= charAt && charAt <= PRINTABLE_ASCII.getLast())) {
                accumulator.append(charAt);
            }
        }

        this.userAgent = accumulator.toString();
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain
                .request()
                .newBuilder()
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
