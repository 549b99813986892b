package network2;

import eh.i_2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class IoWrappingInterceptor implements Interceptor {

    public final Interceptor delegate;

    public IoWrappingInterceptor(Interceptor delegate) {
        this.delegate = delegate;
    }

    /**
     * Every delegate failure leaves as an IOException, the type OkHttp call callbacks receive.
     * Other Throwables, Errors included, become its cause.
     */
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        i_2.i(chain, "chain");
        try {
            return this.delegate.intercept(chain);
        } catch (Throwable th) {
            if ((th instanceof IOException)) {
                throw th;
            }
            throw new IOException(th);
        }
    }
}
