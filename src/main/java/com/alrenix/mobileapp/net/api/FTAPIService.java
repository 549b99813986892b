package com.alrenix.mobileapp.net.api;

import com.alrenix.mobileapp.model.AccountsMigrationResource;
import com.alrenix.mobileapp.model.AdaptiveAnalytics;
import com.alrenix.mobileapp.model.ResponseAccountsStatus;
import com.alrenix.mobileapp.model.ResponseEnroll;
import com.alrenix.mobileapp.model.ResponseHistory;
import com.alrenix.mobileapp.model.ResponseInfoMessages;
import com.alrenix.mobileapp.model.ResponseSession;
import com.alrenix.mobileapp.model.ResponseVerifyTotp;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import tf.l_2;

/**
 * Retrofit service for the user API. Relative paths here are appended to the base URL's path, so
 * all calls share one prefix.
 */
public interface FTAPIService {

    @POST("usr/v1/multi_enroll")
    l_2<ResponseEnroll> enroll(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/pushtokens")
    l_2<ResponseBody> pushToken(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/logout")
    l_2<ResponseBody> logout(@HeaderMap Map<String, String> headers);

    /**
     * The session token goes in the query string, not in the body map.
     */
    @POST("usr/v1/qr_code_reply")
    l_2<ResponseBody> qrCodeReply(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers, @Query("session_token") String sessionToken);

    @POST("usr/v1/mobile_auth_reply")
    l_2<ResponseBody> mobileAuthURIReply(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers, @Query("session_token") String sessionToken);

    /**
     * Approve replies identify the session by session_id, unlike the QR and mobile-auth replies,
     * which use session_token.
     */
    @POST("usr/v1/approve_reply")
    l_2<ResponseBody> approveReply(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers, @Query("session_id") String sessionId);

    @POST("usr/v1/incompatible")
    l_2<ResponseBody> incompatibleSession(@HeaderMap Map<String, String> headers, @Query("session_id") String sessionId);

    @POST("usr/v1/accounts_status_v2")
    l_2<ResponseAccountsStatus> accountsStatus(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/account_history")
    l_2<ResponseHistory> accountHistory(@HeaderMap Map<String, String> headers);

    @POST("usr/v1/mobile/totp")
    l_2<ResponseVerifyTotp> verifyTotp(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    /**
     * Headers come before the body here, unlike the other calls, so callers must pass the
     * arguments in this order.
     */
    @POST("usr/v1/session_info")
    l_2<ResponseSession> sessionInfo(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    @POST("usr/v1/publickey")
    l_2<ResponseBody> publicKey(@Body Map<String, String> body, @HeaderMap Map<String, String> headers);

    /**
     * These two return a plain Call, so callers run them with execute or enqueue themselves.
     */
    @POST("usr/v1/adaptive/observations")
    Call<Void> adaptiveObservation(@Body RequestBody body, @HeaderMap Map<String, String> headers);

    /**
     * The leading slash makes Retrofit resolve this from the host root, dropping any path in the
     * base URL.
     */
    @POST("/usr/v1/analytics")
    Call<ResponseBody> submitAnalytics(@HeaderMap Map<String, String> headers, @Body AdaptiveAnalytics analytics);

    /**
     * This is the only call with no header map, so no user ID header is sent.
     */
    @GET("usr/v1/message")
    l_2<ResponseInfoMessages> retrieveMessages();

    @POST("usr/v1/accounts/migrate")
    l_2<AccountsMigrationResource> accountsMigration(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    /**
     * The fixed "?check" query shares its path with accountsMigration but maps the reply to
     * CheckResource.
     */
    @POST("usr/v1/accounts/migrate?check")
    l_2<AccountsMigrationResource.CheckResource> accountsMigrationCheck(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @GET("usr/v1/accounts/migrate/token")
    l_2<AccountsMigrationResource.MigrationToken> retrieveMigrationToken(@HeaderMap Map<String, String> headers);
}
