/*
 * Read-only Gson model of an account's status: enrolment flag and date, allowed factors, logo,
 * user id, username, lock state and sessions.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AccountStatus {

    @SerializedName("enrolled")
    private boolean enrolled;

    /**
     * Starts empty, so the getter returns an empty list rather than null when the key is absent.
     */
    @SerializedName("allowed_factors")
    private List<String> allowedFactors = new ArrayList<>();

    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("enrolled_at")
    private String enrolledAt;

    @SerializedName("service_logo")
    private String serviceLogo;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("username")
    private String username;

    @SerializedName("locked_out")
    private boolean lockedOut;

    @SerializedName("sessions")
    private List<ResponseSession> sessions = new ArrayList<>();


    /* Getters.
     */

    public boolean isEnrolled() {
        return enrolled;
    }

    public List<String> getAllowedFactors() {
        return allowedFactors;
    }

    public String getEnrolledAt() {
        return enrolledAt;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }

    public List<ResponseSession> getSessions() {
        return sessions;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public boolean isUserLockedOut() {
        return lockedOut;
    }
}
