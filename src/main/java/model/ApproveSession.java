/*
 * Carries a pending approval between components as a Parcelable. writeToParcel writes the fields
 * in one fixed order, and the Parcel constructor reads them back in that same order, so the two
 * must always change together. CREATOR is the entry Android's Parcel machinery uses to rebuild
 * instances and arrays.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pending approval as an approve push announces it. ApproveMessageHandler builds it from the
 * push data and broadcasts it as the "approve_session" extra; ApproveMessageReceiver hands it to
 * ApproveHandler.
 */
public final class ApproveSession implements Parcelable {

    /** Set once extra info was looked up; null when the push is built. */
    public final Boolean extraInfo;

    public final long timeout;

    public final int sessionTimeout;

    public final int approveMode;

    public final String userId;

    public final String sessionId;

    public final String serviceId;

    public final String type;

    public final String body;

    public final boolean approveCombo;

    public final boolean allowActionable;

    public final boolean hasExtra;

    public ApproveSession(Boolean extraInfo, long timeout, int sessionTimeout, int approveMode, String userId,
            String sessionId, String serviceId, String type, String body, boolean approveCombo,
            boolean allowActionable, boolean hasExtra) {
        this.extraInfo = extraInfo;
        this.timeout = timeout;
        this.sessionTimeout = sessionTimeout;
        this.approveMode = approveMode;
        this.userId = userId;
        this.sessionId = sessionId;
        this.serviceId = serviceId;
        this.type = type;
        this.body = body;
        this.approveCombo = approveCombo;
        this.allowActionable = allowActionable;
        this.hasExtra = hasExtra;
    }

    public ApproveSession(Parcel in) {
        // Reads in writeToParcel's order. The three booleans come back from ints, with any nonzero
        // value meaning true. extraInfo goes through readValue so that null survives, which a
        // primitive could not carry.
        this((Boolean) in.readValue(Boolean.class.getClassLoader()), in.readLong(), in.readInt(), in.readInt(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readInt() != 0, in.readInt() != 0, in.readInt() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records the type along with the value, so a null Boolean is written and then
        // read back as null.
        dest.writeValue(extraInfo);
        dest.writeLong(timeout);
        dest.writeInt(sessionTimeout);
        dest.writeInt(approveMode);
        dest.writeString(userId);
        dest.writeString(sessionId);
        dest.writeString(serviceId);
        dest.writeString(type);
        dest.writeString(body);
        // Booleans are written as ints, 1 for true and 0 for false, matching the != 0 checks in
        // the Parcel constructor.
        dest.writeInt(approveCombo ? 1 : 0);
        dest.writeInt(allowActionable ? 1 : 0);
        dest.writeInt(hasExtra ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so there are no content flags.
        return 0;
    }

    /**
     * newArray only allocates the array, and every slot starts as null.
     */
    public static final Creator<ApproveSession> CREATOR = new Creator<ApproveSession>() {
        @Override
        public ApproveSession createFromParcel(Parcel in) {
            return new ApproveSession(in);
        }

        @Override
        public ApproveSession[] newArray(int size) {
            return new ApproveSession[size];
        }
    };
}
