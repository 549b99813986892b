/*
 * Sets one User-Agent on every request, built once from a fixed app prefix and the device's brand,
 * model, Android release and API level.
 */
package network3;

import android.os.Build;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

    public final String userAgent;

    public UserAgentInterceptor() {
        StringBuilder sb = new StringBuilder();
        // For brand B, model M, release 14 and API 34 the suffix reads (B M; android 14/34; null).
        sb.append("com.example.mobileapp/193/1.0.2 (")
                .append(Build.BRAND).append(" ")
                .append(Build.MODEL).append("; ")
                .append("android").append(" ")
                .append(Build.VERSION.RELEASE).append("/").append(Build.VERSION.SDK_INT)
                .append("; null)");
        userAgent = sb.toString();
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = request.newBuilder().header("User-Agent", userAgent).build();
        return chain.proceed(request);
    }
}
