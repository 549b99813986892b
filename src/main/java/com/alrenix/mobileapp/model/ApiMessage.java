/*
 * Immutable message from the API with a numeric code, a level and a display type, each mapped to a
 * JSON key by Gson.
 */
package com.alrenix.mobileapp.model;

import com.google.gson.annotations.SerializedName;

public class ApiMessage {

    /**
     * Expected values for level and type; neither the constructor nor the getters check them, so
     * any string may appear.
     */
    public final static String LEVEL_INFO = "info";
    public final static String LEVEL_WARNING = "warning";
    public final static String LEVEL_ERROR = "error";

    public final static String TYPE_DIALOG = "dialog";
    public final static String TYPE_BANNER = "banner";

    @SerializedName("code")
    private int code;

    @SerializedName("level")
    private String level; // info, warning, error

    @SerializedName("type")
    private String type; // dialog or banner

    @SerializedName("message")
    private String message;

    public ApiMessage(int code, String level, String type, String message) {
        this.code = code;
        this.level = level;
        this.type = type;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}
