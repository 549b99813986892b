/*
 * Adds an FT-SDK-VERSION header to every request. Its value is built once in the constructor from
 * three version fields and reused on each call.
 */
package app.network2;

import app.ui.AppVersionInfo;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SdkVersionInterceptor implements Interceptor {
    public final String sdkVersion;


    /**
     * The casts throw ClassCastException if a field is not a String. Values "L", "S" and "B" give
     * "Android/L AlrenixKit/S-B".
     */
    public SdkVersionInterceptor(AppVersionInfo versionInfo) {
        String layoutVersion = (String) versionInfo.layout;
        String appVersion = (String) versionInfo.appVersionText;
        String buildNumber = (String) versionInfo.buildInfo;

        this.sdkVersion = "Android/" + layoutVersion
                + " AlrenixKit/" + appVersion
                + "-" + buildNumber;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // header() replaces any existing FT-SDK-VERSION value instead of adding a second one.
        Request request = chain
                .request()
                .newBuilder()
                .header("FT-SDK-VERSION", sdkVersion)
                .build();
        return chain.proceed(request);
    }

}
