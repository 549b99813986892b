/*
 * Declares the HTTP endpoints under /usr/v1 that Retrofit turns into requests. A method that takes
 * a Continuation and returns Object is a Kotlin suspend function as seen from Java. The response
 * body is decoded into the continuation's type, and a non-2xx status resumes it with an
 * HttpException. A method that returns Call gives a request that the caller must execute or
 * enqueue. Per-call headers come from HeaderMap arguments, and several endpoints also carry a
 * fixed FTR-DEVICE-SIGNING header.
 */
package com.alrenix.sdk.network;

import com.alrenix.sdk.api.request_model.MultiEnrollRequestBody;
import com.alrenix.sdk.model.AccountHistoryResponse;
import com.alrenix.sdk.model.AccountsMigrationResource;
import com.alrenix.sdk.model.AccountsStatus;
import com.alrenix.sdk.model.MigrateableAccounts;
import com.alrenix.sdk.model.MigrationInfoResponse;
import com.alrenix.sdk.model.MigrationRequest;
import com.alrenix.sdk.model.SessionInfo;
import com.alrenix.sdk.model.internal.AuthRequestBody;
import com.alrenix.sdk.model.internal.IntegrityCheckRequest;
import com.alrenix.sdk.model.internal.IntegrityCheckResponse;
import com.alrenix.sdk.model.internal.IntegrityNonceResponse;
import com.alrenix.sdk.model.internal.MultiEnrollV2Response;
import com.alrenix.sdk.model.internal.TotpResponse;

import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * The leading slash makes the path resolve from the host root of the base URL, dropping any
     * path the base URL has.
     */
    @POST("/usr/v1/multi_enroll_v2")
    Object multiEnrollV2(
            @HeaderMap Map<String, String> headers,
            @Body MultiEnrollRequestBody enrollBody,
            Continuation<MultiEnrollV2Response> continuation
    );

    /**
     * A GET with no parameters: nothing is sent but the path and any default headers.
     */
    @GET("/usr/v1/jailbreak/start")
    Object startIntegrityCheck(
            Continuation<? super IntegrityNonceResponse> continuation
    );

    @POST("/usr/v1/jailbreak/check")
    Object checkIntegrity(
            @Body IntegrityCheckRequest checkIntegrityRequestBody,
            Continuation<? super IntegrityCheckResponse> continuation
    );

    @POST("/usr/v1/accounts/migrate_v2")
    Object migrateAccounts(
            @HeaderMap Map<String, String> headers,
            @Body MigrationRequest accountsTokensBody,
            Continuation<AccountsMigrationResource> continuation
    );

    /**
     * Uses the same path as migrateAccounts; the fixed check query parameter, which has no value,
     * tells the two apart.
     */
    @POST("/usr/v1/accounts/migrate_v2?check")
    Object checkMigrateableAccounts(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, Object> accountsTokensBody,
            Continuation<MigrateableAccounts> continuation
    );

    /**
     * Header values are Objects here, and Retrofit turns each one into a string. A null key or
     * value in any HeaderMap makes the request fail to build.
     */
    @GET("/usr/v1/accounts/migrate/token")
    Object getMigrationToken(
            @HeaderMap Map<String, Object> headers,
            @Query("device_id") String deviceId,
            Continuation<MigrationInfoResponse> continuation
    );

    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/pushtokens")
    Object uploadPushToken(
            @Body Map<String, Object> pushTokenBody,
            Continuation<ResponseBody> continuation
    );

    /**
     * Nothing is sent until execute or enqueue is called. A Call runs only once, so clone it
     * before retrying.
     */
    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/pin/verify")
    Call<ResponseBody> verifyPin(
            @HeaderMap Map<String, String> headers
    );

    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/pin/update")
    Call<ResponseBody> updatePin(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, Object> updatePinBody
    );

    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/lock_config")
    Call<ResponseBody> updateLockConfig(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, Object> updatePinBody
    );

    /**
     * The session token travels as a query parameter, not in the body.
     */
    @POST("/usr/v1/qr_code_reply")
    Object qrCodeReply(
            @HeaderMap Map<String, String> headers,
            @Body AuthRequestBody authReplyBody,
            @Query("session_token") String sessionToken,
            Continuation<ResponseBody> continuation
    );

    @POST("/usr/v1/usernameless_qr_code_reply")
    Object usernamelessQrReply(
            @HeaderMap Map<String, String> headers,
            @Body AuthRequestBody authReplyBody,
            @Query("session_token") String sessionToken,
            Continuation<ResponseBody> continuation
    );

    @POST("/usr/v1/approve_reply")
    Object approveReply(
            @HeaderMap Map<String, String> headers,
            @Body AuthRequestBody authReplyBody,
            @Query("session_id") String sessionId,
            Continuation<ResponseBody> continuation
    );

    /**
     * Parameters are listed in a different order from the other reply calls. Retrofit binds them
     * by annotation, so the order does not change the request.
     */
    @POST("/usr/v1/mobile_auth_reply")
    Object authReply(
            @Body AuthRequestBody authReplyBody,
            @HeaderMap Map<String, String> headers,
            @Query("session_token") String sessionToken,
            Continuation<ResponseBody> continuation
    );

    @POST("/usr/v1/session_info")
    Object getSessionInfo(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, Object> sessionInfoBody,
            Continuation<SessionInfo> continuation
    );

    @POST("/usr/v1/publickey")
    Object uploadPublicKey(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, String> pkBody,
            Continuation<? super ResponseBody> continuation
    );

    @POST("/usr/v1/mobile/totp")
    Object requestTotp(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, Object> totpBody,
            Continuation<TotpResponse> continuation
    );

    @POST("/usr/v1/logout")
    Call<ResponseBody> logout(@HeaderMap Map<String, String> headers);

    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/accounts_status_v2")
    Object getAccountsStatus(
            @HeaderMap Map<String, String> headers,
            @Body Map<String, Object> status,
            Continuation<AccountsStatus> continuation
    );

    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/analytics")
    Call<ResponseBody> sendAnalytics(@Body Map<String, Object> analytics);

    @POST("/usr/v1/account_history")
    Call<AccountHistoryResponse> getAccountHistory(@HeaderMap Map<String, String> headers);

    /**
     * Takes a prebuilt OkHttp RequestBody, so no converter runs and the caller sets the content
     * type and bytes.
     */
    @Headers("FTR-DEVICE-SIGNING: true")
    @POST("/usr/v1/adaptive/observations")
    Call<ResponseBody> sendAdaptiveObservations(@Body RequestBody body);
}
