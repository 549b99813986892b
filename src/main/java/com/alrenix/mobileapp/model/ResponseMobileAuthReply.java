/*
 * Gson model for an auth reply that carries the result, reply and reason strings exactly as sent.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

public class ResponseMobileAuthReply {

    @SerializedName("result")
    private String result;
    @SerializedName("reply")
    private String reply;
    @SerializedName("reason")
    private String reason;

    public String getReason() {
        return reason;
    }

    public String getReply() {
        return reply;
    }

    public String getResult() {
        return result;
    }
}
