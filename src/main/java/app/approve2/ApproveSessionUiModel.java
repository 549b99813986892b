/*
 * Pairs a PendingApproval with an int status so the two can be passed as a Parcelable and compared
 * by value. The constructor rejects a null session and lets ApproveSessionUiResult validate the
 * status. toString, equals and hashCode all use both fields. In a parcel the session is written
 * first and the status second, as a string, and the creator reads them back in that same order.
 */
package app.approve2;

import android.os.Parcel;
import android.os.Parcelable;

import app.approval.PendingApproval;
import approval.ApproveSessionUiResult;
import runtime.Checks;
import enums.IntHashing;

public final class ApproveSessionUiModel implements Parcelable {
    public static final Parcelable.Creator<ApproveSessionUiModel> CREATOR = new ApproveSessionUiModelCreator();
    public final PendingApproval approveSession;
    /**
     * Held as an int, but carried across parcels as the string from
     * ApproveSessionUiResult.statusToString.
     */
    public final int status;

    public ApproveSessionUiModel(PendingApproval approveSession, int status) {
        Checks.checkNotNullParameter(approveSession, "approveSession");
        ApproveSessionUiResult.requireStatus(status, "status");
        this.approveSession = approveSession;
        this.status = status;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("ApproveSessionUiModel(approveSession=");
        sb.append(this.approveSession);
        sb.append(", status=");
        sb.append(ApproveSessionUiResult.statusName(this.status));
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApproveSessionUiModel)) {
            return false;
        }
        ApproveSessionUiModel other = (ApproveSessionUiModel) obj;
        if (!Checks.areEqual(this.approveSession, other.approveSession)) {
            return false;
        }
        return this.status == other.status;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals: equal sessions with the same status give the same value, 31
        // times the session hash plus IntHashing.ordinal(status).
        return IntHashing.ordinal(this.status) + (this.approveSession.hashCode() * 31);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Checks.checkNotNullParameter(out, "out");
        // This write order must match the read order in createFromParcel: the parcelable first,
        // then the status string.
        out.writeParcelable(this.approveSession, flags);
        out.writeString(ApproveSessionUiResult.statusToString(this.status));
    }

    public static final class ApproveSessionUiModelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            Checks.checkNotNullParameter(parcel, "parcel");
            // Builds through the constructor, so the session and status read from the parcel pass
            // the same checks as in direct construction.
            return new ApproveSessionUiModel((PendingApproval) parcel.readParcelable(ApproveSessionUiModel.class.getClassLoader()), ApproveSessionUiResult.statusFromString(parcel.readString()));
        }

        @Override
        public final Object[] newArray(int size) {
            // Used by Android to build arrays of this type when a parcel holds several.
            return new ApproveSessionUiModel[size];
        }
    }
}
