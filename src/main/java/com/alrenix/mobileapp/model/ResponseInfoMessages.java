/*
 * Gson model for a list of InfoMessage objects read from "messages". It defaults to an empty list.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseInfoMessages {

    @SerializedName("messages")
    private List<InfoMessage> messages = new ArrayList<>();

    public List<InfoMessage> getMessages() {
        return messages;
    }
}
