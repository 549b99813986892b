/*
 * Gson model for the details of one activity entry, with helpers that turn the raw factor and
 * result strings into a display name and two outcome flags.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HistoryDetails {

    /**
     * Maps the raw factor codes to display names. The map is wrapped as unmodifiable, so callers
     * of getFactorNames cannot change it.
     */
    private static final Map<String, String> FACTOR_NAMES;

    static {
        Map<String, String> factorNames = new HashMap<>();
        factorNames.put("approve", "Approve Push");
        factorNames.put("mobile_totp", "Mobile TOTP");
        factorNames.put("qr_code", "QR Code");
        FACTOR_NAMES = Collections.unmodifiableMap(factorNames);
    }

    private static final String RESULT_ABORTED = "aborted";

    @SerializedName("factor")
    private String factor;
    @SerializedName("result")
    private String result;
    @SerializedName("reason")
    private String reason;
    @SerializedName("login_device_ip")
    private String loginDeviceIP;
    @SerializedName("type")
    private String type;

    public HistoryDetails(String factor, String result, String reason,
            String loginDeviceIP, String type) {
        this.factor = factor;
        this.result = result;
        this.reason = reason;
        this.loginDeviceIP = loginDeviceIP;
        this.type = type;
    }

    public static Map<String, String> getFactorNames() {
        return FACTOR_NAMES;
    }

    public String getFactor() {
        return factor;
    }

    /**
     * Returns null for a null factor or for any code that is not one of the three keys above.
     */
    public String getFactorName() {
        return FACTOR_NAMES.get(factor);
    }

    public String getLoginDeviceIP() {
        return loginDeviceIP;
    }

    public String getReason() {
        return reason;
    }

    public String getResult() {
        return result;
    }

    public String getType() {
        return type;
    }

    /**
     * The constant is placed on the left, so a null result gives false instead of throwing. Any
     * result other than "aborted" or "allow" makes both of these checks false.
     */
    public boolean isAborted() {
        return RESULT_ABORTED.equals(result);
    }

    public boolean isSuccess() {
        return "allow".equals(result);
    }

}
