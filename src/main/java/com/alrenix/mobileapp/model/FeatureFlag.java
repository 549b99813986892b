package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A backend feature flag, on or off as a whole and per service through its params (the
 * "feature_flags" of the account status response, kept as JSON in the preferences).
 */
public class FeatureFlag {
    @SerializedName(value = "id")
    private long id;
    @SerializedName(value = "name")
    private String name;
    @SerializedName(value = "description")
    private String description;
    @SerializedName(value = "enabled")
    private boolean enabled;
    @SerializedName(value = "params")
    private List<FeatureFlagParam> params = new ArrayList<>();

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<FeatureFlagParam> getParams() {
        return params;
    }
}
