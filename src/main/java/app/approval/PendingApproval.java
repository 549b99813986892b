/*
 * Describes one approval request for an account. It is built either from a ResponseSession or
 * field by field, and isExpired checks it against the clock. It is flattened into a Parcel so it
 * can be passed between components. ApprovalQueue keys pending requests by the account's user ID
 * and compares their sessionId values, while QrAuthCallback builds one from a mapped session. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package app.approval;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.ResponseSession;

import enums.IntHashing;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import com.alrenix.sdk.model.ApproveInfoBody;

/**
 * Representation of a pending 2FA request for an account.
 */
public final class PendingApproval implements Parcelable {

    /**
     * Set by callers, never by the constructors here; ApprovalQueue.enqueue lets a forced request
     * replace one for the same user even when the session ID matches.
     */
    public boolean forced;

    public Account account;

    /**
     * Defaults to 1; ApprovalQueue.startApproval shows only approvals for which IntHashing.ordinal
     * of this value is 0 or 2.
     */
    public int approveMode = 1;

    /**
     * The time at which this session should expire.
     */
    public long timeoutMillis;

    public String sessionId;

    /** The session's extra info entries. */
    public KeyValuePair[] extraInfo;

    /** The session timeout in seconds; see {@link #getTimeoutSeconds()}. */
    public int sessionTimeout;

    public String type;

    /** The session's approve-combo flag. */
    public Boolean approveCombo;

    public ApproveInfoBody[] sdkExtraInfo;

    /** Multiple Numbered Challenge choices, if any. */
    public List<Integer> multiNumberedChoices;

    /**
     * Instantiates a new {@link PendingApproval} from details of the underlying {@link ResponseSession}.
     *
     * @param session the session to extract details from.
     * @param account the account for which the session originated.
     */
    public PendingApproval(ResponseSession session, Account account) {
        this(account, session.getSessionId(), session.getTimeout(), session.getSessionTimeout(),
                session.getType(), session.getApproveCombo(), session.getExtraInfo(),
                session.sdkExtraInfo, session.multiNumberedChallengeChoices);
    }

    public PendingApproval(Account account, String sessionId,
                           long timeout, int sessionTimeout, String type, Boolean approveCombo,
                           KeyValuePair[] extraInfo, ApproveInfoBody[] sdkExtraInfo,
                           List<Integer> multiNumberedChoices) {
        this.approveCombo = approveCombo;
        this.extraInfo = extraInfo;
        // The timeout arrives in seconds and is kept in milliseconds, e.g. 1000 becomes 1000000,
        // so isExpired can compare it with the epoch millisecond clock.
        this.timeoutMillis = timeout * 1000;
        this.sessionTimeout = sessionTimeout;
        this.sessionId = sessionId;
        // TextUtils.isEmpty is true for null as well as for an empty string, so either falls back
        // to the type "Login".
        if (TextUtils.isEmpty(type)) {
            this.type = "Login";
        } else {
            this.type = type;
        }
        this.account = account;
        this.sdkExtraInfo = sdkExtraInfo;
        this.multiNumberedChoices = multiNumberedChoices;
    }

    public boolean isExpired() {
        Calendar currentCalender = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Calendar millis are epoch time whatever the zone. The remaining time is cut toward zero
        // to whole seconds, so 999 ms left already counts as expired, as does any past deadline,
        // while 1000 ms left does not.
        long remaining = this.timeoutMillis - currentCalender.getTimeInMillis();
        return remaining / 1000 <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getTimeoutSeconds() {
        // Zero or a negative sessionTimeout falls back to 60 seconds; 45 stays 45.
        return this.sessionTimeout > 0 ? sessionTimeout : 60;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(timeoutMillis);
        parcel.writeString(sessionId);
        parcel.writeString(type);
        parcel.writeByte((byte)(forced ? 1 : 0));
        // Mode 0 is written as -1; any other mode is written as its IntHashing ordinal, which the
        // Parcel constructor uses as an index into IntHashing.values(5).
        parcel.writeInt(approveMode == 0 ? -1 : IntHashing.ordinal(approveMode));
        // Only Boolean.TRUE writes 1, so a null approveCombo comes back as false after
        // unparcelling.
        parcel.writeByte((byte)(Boolean.TRUE.equals(approveCombo) ? 1 : 0));
        parcel.writeParcelable(account, 0);
        parcel.writeInt(sessionTimeout);
        parcel.writeParcelableArray(extraInfo, 0);
        parcel.writeParcelableArray(sdkExtraInfo, 0);
        parcel.writeList(multiNumberedChoices);
    }

    public PendingApproval(Parcel in) {
        timeoutMillis = in.readLong();
        sessionId = in.readString();
        type = in.readString();
        forced = in.readByte() != 0;
        int approveModeInt = in.readInt();
        // -1 restores the default mode 1; any other value picks an entry of IntHashing.values(5),
        // so written values must stay within that array.
        approveMode = approveModeInt == -1 ?
                1 :
                IntHashing.values(5)[approveModeInt];
        approveCombo = in.readByte() != 0;
        account = in.readParcelable(Account.class.getClassLoader());
        sessionTimeout = in.readInt();
        // A null array comes back null and leaves extraInfo null; otherwise each element is cast
        // into a new typed array.
        Parcelable[] parcelables = in.readParcelableArray(KeyValuePair.class.getClassLoader());
        if (parcelables != null) {
            extraInfo = new KeyValuePair[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                extraInfo[i] = (KeyValuePair) parcelables[i];
            }
        }
        parcelables = in.readParcelableArray(ApproveInfoBody.class.getClassLoader());
        if (parcelables != null) {
            sdkExtraInfo = new ApproveInfoBody[parcelables.length];
            for (int i = 0; i < parcelables.length; i++) {
                sdkExtraInfo[i] = (ApproveInfoBody) parcelables[i];
            }
        }
        // The list is created before readList fills it, so multiNumberedChoices is never null
        // after unparcelling, even when a null list was written.
        multiNumberedChoices = new ArrayList<>();
        in.readList(multiNumberedChoices, Integer.class.getClassLoader());
    }

    public static final Creator<PendingApproval> CREATOR = new Creator<PendingApproval>() {
        @Override
        public PendingApproval createFromParcel(Parcel in) {
            return new PendingApproval(in);
        }

        @Override
        public PendingApproval[] newArray(int size) {
            return new PendingApproval[size];
        }
    };
}
