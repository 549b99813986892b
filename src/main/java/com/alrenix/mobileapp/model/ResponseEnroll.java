/*
 * Gson model for an enrollment response that pairs the account with its Device record.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

public class ResponseEnroll {

    @SerializedName("account")
    private Account account;

    @SerializedName("device")
    private Device device;

    public Account getAccount() {
        return account;
    }

    public Device getDevice() {
        return device;
    }

}
