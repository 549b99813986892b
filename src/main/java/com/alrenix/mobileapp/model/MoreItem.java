/*
 * Parcelable row model for a settings list. Its kind is chosen by one of the int TYPE constants,
 * and the other fields describe what the row shows and stores.
 */
package com.alrenix.mobileapp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoreItem implements Parcelable {

    /**
     * The values 0 to 7 are distinct codes that are stored in the final type field and written to
     * the parcel as an int.
     */
    public static final int TYPE_URL = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_CHANGE_PIN = 2;
    public static final int TYPE_MIGRATION = 3;
    public static final int TYPE_ACTION_NEGATIVE = 4;
    public static final int TYPE_ACCOUNT_SETTING = 5;
    public static final int TYPE_EMPTY = 6;
    public static final int TYPE_CONTEXT_RECOGNITION = 7;

    public static final Parcelable.Creator<MoreItem> CREATOR =
            new Parcelable.Creator<MoreItem>() {
                @Override
                public MoreItem createFromParcel(Parcel source) {
                    return new MoreItem(source);
                }

                @Override
                public MoreItem[] newArray(int size) {
                    return new MoreItem[size];
                }
            };

    public final int type;

    public String title;

    public String subtitle;

    public String url;

    public int iconResourceId;

    public boolean enabled;

    public String sharedPrefName;

    public MoreItem(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are written as title, type, url, icon, enabled, sharedPrefName. The Parcel
     * constructor reads them in the same order. The subtitle is not written, so a copy rebuilt
     * from a parcel has a null subtitle.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeInt(this.iconResourceId);
        // The boolean is stored as a single byte, 1 for true and 0 for false. On reading, any
        // non-zero byte counts as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.sharedPrefName);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. This includes assigning
     * the final type field second.
     */
    public MoreItem(Parcel in) {
        this.title = in.readString();
        this.type = in.readInt();
        this.url = in.readString();
        this.iconResourceId = in.readInt();
        this.enabled = in.readByte() != 0;
        this.sharedPrefName = in.readString();
    }
}
