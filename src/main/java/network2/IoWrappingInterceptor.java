/*
 * Wraps another OkHttp interceptor so anything it throws reaches OkHttp as an IOException: an
 * IOException is rethrown as is, anything else is wrapped with the original as its cause.
 */
package network2;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class IoWrappingInterceptor implements Interceptor {

    public final Interceptor delegate;

    public IoWrappingInterceptor(Interceptor delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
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
