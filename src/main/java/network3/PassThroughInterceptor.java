/*
 * Forwards each request unchanged and rethrows any failure as is, so it neither alters requests
 * nor hides errors.
 */
package network3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        try {
            return chain.proceed(request);
        } catch (Exception e) {
            throw e;
        }
    }
}
