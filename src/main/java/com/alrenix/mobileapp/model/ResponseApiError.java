/*
 * Turns an HTTP error body into an error model that carries a code, a message and a detail. It
 * returns null instead of a model when there is nothing to parse.
 */
package com.alrenix.mobileapp.model;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import app.security.GsonProvider;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class ResponseApiError {

    public static final int CODE_USER_ALREADY_ENROLLED = 40010;
    public static final int CODE_BAD_TOTP = 40004;
    public static final int CODE_GONE_FINAL = 41001;

    @SerializedName("error")
    private boolean error = false;

    @SerializedName("code")
    private int code = 0;

    @SerializedName("message")
    private String message;

    @SerializedName("detail")
    private String detail;

    /**
     * Returns null when the exception has no Response. Otherwise it delegates to fromResponseBody
     * with the error body.
     */
    public static ResponseApiError fromHttpException(HttpException error)
            throws JsonSyntaxException, IOException {
        Response<?> response = error.response();
        if (response == null) {
            return null;
        }
        return fromResponseBody(response.errorBody());
    }

    /**
     * Returns null for a null body or an empty body string. Otherwise it parses the JSON with the
     * shared Gson instance, which throws JsonSyntaxException on malformed JSON.
     */
    public static ResponseApiError fromResponseBody(ResponseBody body)
            throws JsonSyntaxException, IOException {
        if (body == null) {
            return null;
        }

        // OkHttp's ResponseBody.string reads the whole body and can be consumed only once, so the
        // body cannot be read again after this call.
        String stringBody = body.string();
        if (TextUtils.isEmpty(stringBody)) {
            return null;
        }

        return GsonProvider.gson.fromJson(stringBody, ResponseApiError.class);
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return error;
    }

    /**
     * Returns the message alone when detail is empty. Otherwise it returns both, so a message "Bad
     * code" with detail "expired" gives "Bad code (expired)".
     */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(detail)) {
            return message;
        }

        return String.format("%s (%s)", message, detail);
    }
}
