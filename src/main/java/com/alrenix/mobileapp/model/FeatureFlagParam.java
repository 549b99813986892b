/*
 * Gson request parameter that pairs an enabled flag with a list of service ids, serialized as
 * "enabled" and "service_ids".
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FeatureFlagParam {
    @SerializedName(value = "service_ids")
    private List<String> serviceIds = new ArrayList<>();
    @SerializedName(value = "enabled")
    private boolean enabled;

    /**
     * The constructor replaces the default empty list with the given reference, so passing null
     * leaves serviceIds null.
     */
    public FeatureFlagParam(boolean enabled, List<String> serviceIds) {
        this.enabled = enabled;
        this.serviceIds = serviceIds;
    }

    public List<String> getServiceIds() {
        return serviceIds;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
