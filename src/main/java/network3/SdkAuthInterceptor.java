/*
 * Adds a fixed Ft-Sdk-Authorization header to every request, holding Basic credentials built once
 * from the SDK id and key string resources.
 */
package network3;

import android.content.Context;
import android.util.Base64;

import com.alrenix.mobileapp.AlrenixApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class SdkAuthInterceptor implements Interceptor {

    public final String authHeader;

    /**
     * Runs at construction, so the application instance must already be set and both resources
     * must exist, or getString throws.
     */
    public SdkAuthInterceptor() {
        this.authHeader = "Basic " + Base64.encodeToString((setting("ftr_sdk_id") + ":" + setting("ftr_sdk_key")).getBytes(),
                Base64.NO_WRAP);
    }

    /** The app's SDK setting (res/values/settings.xml), read and trimmed as app.auth2.SdkConfig reads it. */
    static String setting(String name) {
        Context context = AlrenixApplication.instance;
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName())).trim();
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // header replaces any existing value rather than adding a second one.
        final Request newRequest = request.newBuilder()
                .header("Ft-Sdk-Authorization", this.authHeader)
                .build();
        return chain.proceed(newRequest);
    }
}
