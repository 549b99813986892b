/*
 * Model for an info message that is built from a string map or from a Parcel and written back to a
 * Parcel in a fixed field order.
 */
package com.alrenix.mobileapp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * The Parcelable plumbing beyond writeToParcel and CREATOR is inherited from BaseObject.
 */
public class InfoMessage extends BaseObject {

    public static final Parcelable.Creator<InfoMessage> CREATOR =
            new Parcelable.Creator<InfoMessage>() {
                @Override
                public InfoMessage createFromParcel(Parcel source) {
                    return new InfoMessage(source);
                }

                @Override
                public InfoMessage[] newArray(int size) {
                    return new InfoMessage[size];
                }
            };
    private String userId;
    private String payload;
    private String mimetype;
    private String encoding;

    public InfoMessage() {
    }

    /**
     * Reads the four fields by key from the map. A missing key leaves its field null.
     */
    public static InfoMessage newInstance(Map<String, String> data) {
        InfoMessage infoMessage = new InfoMessage();
        infoMessage.userId = data.get("user_id");
        infoMessage.payload = data.get("payload");
        infoMessage.mimetype = data.get("mimetype");
        infoMessage.encoding = data.get("encoding");
        return infoMessage;
    }

    /**
     * The fields are written in the order userId, payload, mimetype, encoding. The Parcel
     * constructor must read them back in exactly this order, or the values land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.payload);
        dest.writeString(this.mimetype);
        dest.writeString(this.encoding);
    }

    public InfoMessage(Parcel in) {
        this.userId = in.readString();
        this.payload = in.readString();
        this.mimetype = in.readString();
        this.encoding = in.readString();
    }

    public String getEncoding() {
        return encoding;
    }

    public String getMimetype() {
        return mimetype;
    }

    public String getPayload() {
        return payload;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * True only when mimetype is exactly "application/cms" and encoding is exactly "base64". The
     * comparison is case-sensitive and gives false for null fields.
     */
    public boolean isEncrypted() {
        return "application/cms".equals(mimetype) && "base64".equals(encoding);
    }
}
