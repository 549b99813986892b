/*
 * Model for one approval session. Most fields are mapped from JSON keys through SerializedName,
 * and all of them can also be set through the constructor. It has getters for the annotated fields
 * only.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.approval.KeyValuePair;

import com.alrenix.sdk.model.ApproveInfoBody;

public class ResponseSession {

    /**
     * This field and sdkExtraInfo are public, have no SerializedName and have no getter, so
     * callers read and write them directly.
     */
    public List<Integer> multiNumberedChallengeChoices;

    public ApproveInfoBody[] sdkExtraInfo;

    /**
     * The boxed Boolean stays null when the value is not supplied, so its getter can return null.
     */
    @SerializedName("approve_combo")
    private Boolean approveCombo;

    @SerializedName("service_id")
    private String serviceId;

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("session_token")
    private String sessionToken;

    @SerializedName("factor")
    private String factor;

    /**
     * timeout is a long and sessionTimeout is an int, and the two are stored and returned
     * separately.
     */
    @SerializedName("timeout")
    private long timeout;

    @SerializedName("session_timeout")
    private int sessionTimeout;

    @SerializedName("type")
    private String type;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("extra_info")
    private KeyValuePair[] extraInfo;

    /**
     * The constructor stores the given arrays and list references directly, without copying them.
     * Later changes a caller makes to them are visible through this object.
     */
    public ResponseSession(Boolean approveCombo, String serviceId, String sessionId,
            String sessionToken, String factor, long timeout, int sessionTimeout, String type,
            String userId, KeyValuePair[] extraInfo, ApproveInfoBody[] sdkExtraInfo,
            List<Integer> multiNumberedChallengeChoices) {
        this.approveCombo = approveCombo;
        this.serviceId = serviceId;
        this.sessionId = sessionId;
        this.sessionToken = sessionToken;
        this.factor = factor;
        this.timeout = timeout;
        this.sessionTimeout = sessionTimeout;
        this.type = type;
        this.userId = userId;
        this.extraInfo = extraInfo;
        this.sdkExtraInfo = sdkExtraInfo;
        this.multiNumberedChallengeChoices = multiNumberedChallengeChoices;
    }

    public Boolean getApproveCombo() {
        return approveCombo;
    }

    public KeyValuePair[] getExtraInfo() {
        return extraInfo;
    }

    public String getFactor() {
        return factor;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getSessionTimeout() {
        return sessionTimeout;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}
