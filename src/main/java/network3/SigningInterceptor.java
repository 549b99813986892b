/*
 * Signs requests with the device id and token of the stored account named by the SP-USER-ID
 * header. A FT-SIGN-URL value of exactly false, or a missing user id, sends the request unsigned;
 * a failed lookup, an unknown account or a signing error fails the call with an IOException.
 */
package network3;

import android.text.TextUtils;

import accountdb.AccountDatabase;
import app.security.KeyHistoryLog;
import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HMAC interceptor, that amends requests with HMAC signature headers.
 */
public final class SigningInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String disableSigningHeader = request.header("FT-SIGN-URL");

        // Only the exact lowercase string false disables signing; any other value, including
        // False, still signs.
        if("false".equals(disableSigningHeader)) {
            return chain.proceed(request);
        }

        String userId = request.header("SP-USER-ID");
        if (TextUtils.isEmpty(userId)) {
            return chain.proceed(request);
        }

        Account account;
        try {
            final String encodedPath = request.url().encodedPath();
            final boolean isLogout = encodedPath.endsWith("/logout");
            final AlrenixApplication context = AlrenixApplication.instance;

            KeyHistoryLog.INSTANCE.logAesEvent("Signing interceptor", context);
            account = AccountDatabase.getInstance(context).getAccount(userId, isLogout);
        } catch (Exception e) {
            // The lookup error is reduced to its message; its stack trace is not kept.
            throw new IOException(e.getMessage());
        }
        if (account == null) {
            throw new IOException("No account found for the specified user-id in header");
        }

        // The account's device id goes into the Authorization header and its token is the HMAC
        // key.
        String deviceUdid = account.getDeviceId();
        String deviceToken = account.getDeviceToken();

        // Only signing is inside this try, so signing failures surface as the crypto error
        // message. The cause is only printed.
        Request newRequest;
        try {
            newRequest = RequestSigner.signRequest(deviceUdid, deviceToken, request);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Crypto error while computing HMAC request signature");
        }
        return chain.proceed(newRequest);
    }
}
