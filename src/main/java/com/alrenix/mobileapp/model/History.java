/*
 * Gson model for one activity entry, made up of a timestamp, a country and nested HistoryDetails.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class History {
    @SerializedName("timestamp")
    private long timestamp;
    @SerializedName("login_dev_country")
    private String country;
    @SerializedName("details")
    private HistoryDetails details;

    public History(long timestamp, String country, HistoryDetails details) {
        this.timestamp = timestamp;
        this.country = country;
        this.details = details;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The stored timestamp is treated as seconds and converted to milliseconds for Date. For
     * example, 60 becomes 60000 ms after the epoch.
     */
    public Date getDate() {
        return new Date(timestamp * 1000L);
    }

    public HistoryDetails getDetails() {
        return details;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
