package network3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The legacy clients' interceptor after request signing (HttpClients). The recovered sources hold
 * no more of it than its name and its place in the chain, so it hands the signed request on as it is.
 */
public final class MobileAuthFlow implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
