/*
 * Parcelable snapshot of the notifications screen: a loading flag and the list of notification
 * items. copy builds a changed state from an existing one. The parcel form stores the flag, the
 * item count and each item inline.
 */
package app.notifications;

import android.os.Parcel;
import android.os.Parcelable;

import runtime.Checks;

import java.util.ArrayList;
import java.util.List;

public final class NotificationsUiState implements Parcelable {
    public static final Parcelable.Creator<NotificationsUiState> CREATOR = new ParcelCreator();
    public final boolean isLoading;
    public final List<NotificationApproveSession> notifications;

    public NotificationsUiState(final boolean isLoading, final List<NotificationApproveSession> notifications) {
        this.isLoading = isLoading;
        this.notifications = notifications;
    }

    @Override
    public final String toString() {
        return new StringBuilder("NotificationsUiState(isLoading=").append(isLoading).append(", notifications=")
                .append(notifications).append(')').toString();
    }

    /** Copies {@code state}; bit 1 of {@code mask} keeps its loading flag, bit 2 keeps its notifications. */
    public static NotificationsUiState copy(final NotificationsUiState state, boolean isLoading, List list, final int mask) {
        // copy(state, true, null, 2) keeps state's notifications but sets isLoading to true; with
        // mask 3 both passed values are ignored.
        if ((mask & 1) != 0) {
            isLoading = state.isLoading;
        }
        if ((mask & 2) != 0) {
            list = state.notifications;
        }
        return new NotificationsUiState(isLoading, list);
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
        if (!(o instanceof NotificationsUiState)) {
            return false;
        }
        final NotificationsUiState other = (NotificationsUiState) o;
        if (isLoading != other.isLoading) {
            return false;
        }
        if (!Checks.areEqual(notifications, other.notifications)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int result = (isLoading ? 1 : 0) * 31;
        // Dereferences notifications, so a null list throws when hashed; list order affects the
        // hash.
        return notifications.hashCode() + result;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeInt(isLoading ? 1 : 0);
        // Items are written through their own writeToParcel with no class marker, so
        // createFromParcel must read them with NotificationApproveSession.CREATOR in the same
        // order.
        parcel.writeInt(notifications.size());
        for (NotificationApproveSession notification : notifications) {
            notification.writeToParcel(parcel, flags);
        }
    }

    public static final class ParcelCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(final Parcel parcel) {
            final boolean isLoading = parcel.readInt() != 0;
            // A negative count from a corrupt parcel makes the ArrayList constructor throw;
            // otherwise exactly that many items are read.
            final int size = parcel.readInt();
            final ArrayList list = new ArrayList<>(size);
            for (int i = 0; i != size; i++) {
                list.add(NotificationApproveSession.CREATOR.createFromParcel(parcel));
            }
            return new NotificationsUiState(isLoading, list);
        }

        @Override
        public final Object[] newArray(final int size) {
            return new NotificationsUiState[size];
        }
    }
}
