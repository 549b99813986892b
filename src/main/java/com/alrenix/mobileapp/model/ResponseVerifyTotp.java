/*
 * Gson model for the TOTP verification response. It holds the service logo, the allowed factors
 * and the enrollment time.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ResponseVerifyTotp {
    @SerializedName("service_logo")
    private String serviceLogo;

    /**
     * The list defaults to empty when "allowed_factors" is absent.
     */
    @SerializedName("allowed_factors")
    private List<String> allowedFactors = new ArrayList<>();

    /**
     * The enrollment time is kept as the raw string from JSON and is not parsed here.
     */
    @SerializedName("enrolled_at")
    private String enrolledAt;

    public List<String> getAllowedFactors() {
        return allowedFactors;
    }

    public String getEnrolledAt() {
        return enrolledAt;
    }

    public String getServiceLogo() {
        return serviceLogo;
    }
}
