/*
 * Gson model for the activity list response. It defaults to an empty list when "activity" is
 * absent.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseHistory {

    @SerializedName("activity")
    private List<History> history = new ArrayList<>();

    public List<History> getHistory() {
        return history;
    }
}
