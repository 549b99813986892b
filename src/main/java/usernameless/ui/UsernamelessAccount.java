/*
 * Parcelable pair of an Account and a selection flag, used as the item type of the account list.
 * Value equality covers both fields. The nested creator rebuilds an instance from a parcel in the
 * same field order that writeToParcel writes.
 */
package usernameless.ui;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrenix.mobileapp.model.Account;

import kotlin.jvm.internal.Intrinsics;

public final class UsernamelessAccount implements Parcelable {

    public static final Parcelable.Creator<UsernamelessAccount> CREATOR = new UsernamelessAccountCreator();

    public final boolean isSelected;
    public final Account account;

    /**
     * account must be non-null; isSelected is a plain flag.
     */
    public UsernamelessAccount(boolean isSelected, Account account) {
        Intrinsics.checkNotNullParameter(account, "account");
        this.isSelected = isSelected;
        this.account = account;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final String toString() {
        return "UsernamelessAccount(isSelected=" + isSelected + ", account=" + account + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UsernamelessAccount)) {
            return false;
        }

        UsernamelessAccount other = (UsernamelessAccount) o;
        if (this.isSelected != other.isSelected) {
            return false;
        }
        if (!Intrinsics.areEqual(this.account, other.account)) {
            return false;
        }
        return true;
    }

    /**
     * Result is flag*31 + account hash. With an account hash of 5, true gives 36 and false gives
     * 5.
     */
    @Override
    public final int hashCode() {
        int selected = this.isSelected ? 1 : 0;
        return (selected * 31) + this.account.hashCode();
    }

    /**
     * The flag is written as the int 1 or 0, followed by the account. createFromParcel reads them
     * in that order, so the two methods must change together.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(isSelected ? 1 : 0);
        out.writeParcelable(this.account, flags);
    }

    public static final class UsernamelessAccountCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            boolean isSelected = parcel.readInt() != 0;
            // The account is read with this class's class loader. If the read returns null, the
            // constructor's null check throws.
            Account account = parcel.readParcelable(UsernamelessAccount.class.getClassLoader());
            return new UsernamelessAccount(isSelected, account);
        }

        @Override
        public final Object[] newArray(int size) {
            return new UsernamelessAccount[size];
        }

    }

}
