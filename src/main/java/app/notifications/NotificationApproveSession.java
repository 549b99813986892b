/*
 * Parcelable pairing of a PendingApproval with an unread flag, the item type shown by the
 * notifications list. Equality and hashing cover both fields. The parcel form writes the approval
 * followed by the flag, and ParcelCreator reads them back in that order.
 */
package app.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import app.approval.PendingApproval;

import runtime.Checks;

public final class NotificationApproveSession implements Parcelable {
    public static final Parcelable.Creator<NotificationApproveSession> CREATOR = new ParcelCreator();
    public final PendingApproval approveSession;
    public final boolean isUnread;

    public NotificationApproveSession(final PendingApproval approveSession, final boolean isUnread) {
        this.approveSession = approveSession;
        this.isUnread = isUnread;
    }

    @Override
    public final String toString() {
        return new StringBuilder("NotificationApproveSession(approveSession=").append(approveSession)
                .append(", isUnread=").append(isUnread).append(')').toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotificationApproveSession)) {
            return false;
        }
        final NotificationApproveSession other = (NotificationApproveSession) o;
        if (!Checks.areEqual(approveSession, other.approveSession)) {
            return false;
        }
        return isUnread == other.isUnread;
    }

    @Override
    public final int hashCode() {
        // approveSession is dereferenced, so hashing an item with a null approval throws.
        final int result = approveSession.hashCode() * 31;
        return result + (isUnread ? 1 : 0);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // writeParcelable records the approval's class so readParcelable can rebuild it; isUnread
        // is stored as 1 or 0.
        dest.writeParcelable(approveSession, flags);
        dest.writeInt(isUnread ? 1 : 0);
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            // Arguments are evaluated left to right, so the approval is read before the flag,
            // matching writeToParcel; this class's loader is used to load the approval's class.
            return new NotificationApproveSession(
                    (PendingApproval) parcel.readParcelable(NotificationApproveSession.class.getClassLoader()),
                    parcel.readInt() != 0);
        }

        @Override
        public final Object[] newArray(final int size) {
            return new NotificationApproveSession[size];
        }
    }
}
