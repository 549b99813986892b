/*
 * Gson model for the accounts status response. It carries account statuses, a token-reset flag,
 * feature flags and messages.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseAccountsStatus {

    /**
     * The lists start empty, so a response that leaves out one of these keys still gives an empty
     * list, not null.
     */
    @SerializedName("accounts")
    private List<AccountStatus> statuses = new ArrayList<>();

    @SerializedName("needs_token_reset")
    private boolean needsTokenReset;

    @SerializedName("feature_flags")
    private List<FeatureFlag> featureFlags = new ArrayList<>();

    @SerializedName("messages")
    private List<ApiMessage> messages = new ArrayList<>();

    public List<FeatureFlag> getFeatureFlags() {
        return featureFlags;
    }

    public List<ApiMessage> getMessages() {
        return messages;
    }

    public List<AccountStatus> getStatuses() {
        return statuses;
    }

    public boolean isNeedsTokenReset() {
        return needsTokenReset;
    }
}
