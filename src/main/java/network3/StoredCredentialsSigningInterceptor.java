/*
 * Signs each request with the device id and token held as static fields of secure storage instead
 * of a per-user account, so it needs no user id header.
 */
package network3;

import android.text.TextUtils;

import app.core.SecureStorage;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class StoredCredentialsSigningInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        String disableSigningHeader = request.header("FT-SIGN-URL");
        if("false".equals(disableSigningHeader)) {
            return chain.proceed(request);
        }

        String deviceUdid = SecureStorage.deviceUdid;
        String deviceToken = SecureStorage.deviceToken;
        // Missing credentials fail the call before signing; with FT-SIGN-URL set to false this
        // check is skipped.
        if (TextUtils.isEmpty(deviceUdid) || TextUtils.isEmpty(deviceToken)) {
            throw new IOException("No deviceUdid or deviceToken found in Storage");
        }

        Request newRequest;
        try {
            newRequest = RequestSigner.signRequest(deviceUdid, deviceToken, request);
        } catch (Exception e) {
            e.printStackTrace();
            // Here the cause is attached to the IOException.
            throw new IOException("Crypto error while computing HMAC request signature", e);
        }
        return chain.proceed(newRequest);
    }

}
