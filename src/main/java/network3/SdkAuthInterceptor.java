package network3;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SdkAuthInterceptor implements Interceptor {

    public final String authHeader;

    /**
     * The header value is encoded once per interceptor and set on every request. It replaces any
     * Ft-Sdk-Authorization already present.
     */
    public SdkAuthInterceptor() {
        this.authHeader = "Basic " + Base64.encodeToString("YOUR_SDK_ID:YOUR_SDK_KEY".getBytes(),
                Base64.NO_WRAP);
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        final Request newRequest = request.newBuilder()
                .header("Ft-Sdk-Authorization", this.authHeader)
                .build();
        return chain.proceed(newRequest);
    }
}
