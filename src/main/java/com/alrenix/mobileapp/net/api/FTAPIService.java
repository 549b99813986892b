/*
 * Declares the Retrofit endpoints for the user API under usr/v1: enrolment, push tokens, logout,
 * session replies, account status and history, TOTP checks, session info, public key upload,
 * adaptive observations, analytics, info messages and account migration. Most methods take a body
 * map for the configured converter and a header map chosen per call; LogoutWorker, for instance,
 * sends SP-USER-ID this way. Observable methods send their request only when subscribed, while the
 * two Call methods must be executed or enqueued.
 */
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

import io.reactivex.Observable;

public interface FTAPIService {

    @POST("usr/v1/multi_enroll")
    Observable<ResponseEnroll> enroll(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/pushtokens")
    Observable<ResponseBody> pushToken(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/logout")
    Observable<ResponseBody> logout(@HeaderMap Map<String, String> headers);

    /**
     * The session token goes in the session_token query parameter next to the body;
     * mobileAuthURIReply below has the same shape.
     */
    @POST("usr/v1/qr_code_reply")
    Observable<ResponseBody> qrCodeReply(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers, @Query("session_token") String sessionToken);

    @POST("usr/v1/mobile_auth_reply")
    Observable<ResponseBody> mobileAuthURIReply(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers, @Query("session_token") String sessionToken);

    /**
     * approveReply and incompatibleSession name the session by a session_id query parameter, not a
     * token.
     */
    @POST("usr/v1/approve_reply")
    Observable<ResponseBody> approveReply(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers, @Query("session_id") String sessionId);

    @POST("usr/v1/incompatible")
    Observable<ResponseBody> incompatibleSession(@HeaderMap Map<String, String> headers, @Query("session_id") String sessionId);

    @POST("usr/v1/accounts_status_v2")
    Observable<ResponseAccountsStatus> accountsStatus(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/account_history")
    Observable<ResponseHistory> accountHistory(@HeaderMap Map<String, String> headers);

    @POST("usr/v1/mobile/totp")
    Observable<ResponseVerifyTotp> verifyTotp(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @POST("usr/v1/session_info")
    Observable<ResponseSession> sessionInfo(@HeaderMap Map<String, String> headers, @Body Map<String, Object> body);

    /**
     * This body map is String to String, so only string values can be sent.
     */
    @POST("usr/v1/publickey")
    Observable<ResponseBody> publicKey(@Body Map<String, String> body, @HeaderMap Map<String, String> headers);

    /**
     * The RequestBody is sent as given, without the converter, and Call<Void> discards any
     * response body.
     */
    @POST("usr/v1/adaptive/observations")
    Call<Void> adaptiveObservation(@Body RequestBody body, @HeaderMap Map<String, String> headers);

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path of
     * the base URL.
     */
    @POST("/usr/v1/analytics")
    Call<ResponseBody> submitAnalytics(@HeaderMap Map<String, String> headers, @Body AdaptiveAnalytics analytics);

    /**
     * It takes no header map, so callers cannot add per-request headers here.
     */
    @GET("usr/v1/message")
    Observable<ResponseInfoMessages> retrieveMessages();

    @POST("usr/v1/accounts/migrate")
    Observable<AccountsMigrationResource> accountsMigration(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    /**
     * The ?check in the relative URL adds a check query parameter with no value to the migrate
     * path.
     */
    @POST("usr/v1/accounts/migrate?check")
    Observable<AccountsMigrationResource.CheckResource> accountsMigrationCheck(@Body Map<String, Object> body, @HeaderMap Map<String, String> headers);

    @GET("usr/v1/accounts/migrate/token")
    Observable<AccountsMigrationResource.MigrationToken> retrieveMigrationToken(@HeaderMap Map<String, String> headers);
}
