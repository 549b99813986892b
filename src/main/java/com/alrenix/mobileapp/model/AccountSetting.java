/*
 * Pairs an account's user id with one on/off setting flag under snake_case JSON keys; the flag is
 * a public mutable field, while the id can only be read.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

public class AccountSetting {
    @SerializedName("account_user_id")
    private String accountUserId;

    @SerializedName("is_setting_enabled")
    public boolean isSettingEnabled;

    public AccountSetting(String accountUserId, boolean isSettingEnabled) {
        this.accountUserId = accountUserId;
        this.isSettingEnabled = isSettingEnabled;
    }

    public String getAccountUserId() {
        return accountUserId;
    }
}
