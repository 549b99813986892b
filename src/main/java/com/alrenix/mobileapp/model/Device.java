/*
 * Gson model for the device record that the server returns on enrollment. It holds three string
 * values read from the JSON keys "migration_token", "token" and "udid", and it has getters only.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

public class Device {
    @SerializedName("migration_token")
    private String migrationToken;

    @SerializedName("token")
    private String token;

    @SerializedName("udid")
    private String udid;

    public String getMigrationToken() {
        return migrationToken;
    }

    public String getToken() {
        return token;
    }

    public String getUdid() {
        return udid;
    }
}
