/*
 * Model for device verification rules: a minimum and maximum API level kept as strings, plus a
 * list of blacklisted manufacturers.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VerificationRules {
    @SerializedName("api_level_min")
    private String apiLevelMin;
    @SerializedName("api_level_max")
    private String apiLevelMax;
    @SerializedName("manufacturers_blacklist")
    private ArrayList<String> manufacturersBlacklist;

    /**
     * A null blacklist is replaced with a new empty list, so objects built through this
     * constructor never hold a null list.
     */
    public VerificationRules(String apiLevelMin, String apiLevelMax, ArrayList<String> manufacturersBlacklist) {
        this.apiLevelMin = apiLevelMin;
        this.apiLevelMax = apiLevelMax;
        if (manufacturersBlacklist != null) {
            this.manufacturersBlacklist = manufacturersBlacklist;
        } else {
            this.manufacturersBlacklist = new ArrayList<>();
        }
    }

    public String getApiLevelMax() {
        return apiLevelMax;
    }

    public String getApiLevelMin() {
        return apiLevelMin;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it alter these rules.
     */
    public ArrayList<String> getManufacturersBlacklist() {
        return manufacturersBlacklist;
    }

}
