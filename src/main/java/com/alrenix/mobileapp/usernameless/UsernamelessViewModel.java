/*
 * View model that holds the whole UI state of the QR screen as one parcelable SelectionState under
 * the saved-state key STATE_LIVE_DATA. The static FACTORY wraps the single initializer, which
 * seeds that key and then calls the constructor. The constructor loads the accounts, drops
 * locked-out ones and posts the first real state. The activity reads and rewrites the state
 * through the state LiveData, and SelectionState.copy builds changed copies using its bit mask.
 */
package com.alrenix.mobileapp.usernameless;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.viewmodel.InitializerViewModelFactory;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import com.alrenix.mobileapp.model.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import app.accounts.AccountRepository;

import app.approval.PendingApproval;

import usernameless.ui.UsernamelessAccount;

public final class UsernamelessViewModel extends ViewModel {
    public static final Companion Companion = new Companion();
    /**
     * Built from a one-element initializer list keyed by UsernamelessViewModel.class, so this
     * factory can create only this class.
     */
    public static final InitializerViewModelFactory FACTORY;
    public final SavedStateHandle savedStateHandle;
    public final MutableLiveData<SelectionState> state;

    static {
        ArrayList list = new ArrayList<>();
        UsernamelessViewModel$ViewModelInitializer initializer = UsernamelessViewModel$ViewModelInitializer.INSTANCE;
        list.add(new ViewModelInitializer(UsernamelessViewModel.class, initializer));
        ViewModelInitializer[] initializers = (ViewModelInitializer[]) list.toArray(new ViewModelInitializer[0]);
        FACTORY = new InitializerViewModelFactory(Arrays.copyOf(initializers, initializers.length));
    }

    public UsernamelessViewModel(AccountRepository accountRepository, SavedStateHandle savedStateHandle) {
        this.savedStateHandle = savedStateHandle;
        this.state = savedStateHandle.getLiveData("STATE_LIVE_DATA");
        // Locked-out accounts are left out. For example, three accounts with one locked out give
        // two entries, each wrapped in a UsernamelessAccount with false as its first argument.
        List<Account> accounts = accountRepository.getAccounts();
        ArrayList<Account> unlockedAccounts = new ArrayList<>();
        for (Account account : accounts) {
            if (!account.isLockedOut()) {
                unlockedAccounts.add(account);
            }
        }

        // getLiveData with the same key returns the same LiveData instance, so this refers to the
        // same object as state.
        MutableLiveData initialState = this.savedStateHandle.getLiveData("STATE_LIVE_DATA");
        ArrayList<UsernamelessAccount> selectableAccounts = new ArrayList<>(unlockedAccounts.size());
        for (Account account : unlockedAccounts) {
            selectableAccounts.add(new UsernamelessAccount(false, account));
        }

        // postValue defers the write to the main thread, so observers first see the seeded empty
        // state. They then see this list, with the button disabled and no session or error.
        initialState.postValue(new SelectionState(false, selectableAccounts, null, null));
    }

    public static final class Companion {
    }

    /**
     * Snapshot of the screen with final fields. It must be Parcelable because SavedStateHandle
     * only stores values it can save across recreation.
     */
    public static final class SelectionState implements Parcelable {
        public static final Parcelable.Creator<SelectionState> CREATOR = new Creator();

        public final boolean isAuthenticateEnabled;
        public final List<UsernamelessAccount> accounts;
        public final PendingApproval approveSession;
        public final Throwable error;

        public SelectionState(boolean isAuthenticateEnabled, List<UsernamelessAccount> accounts, PendingApproval approveSession, Throwable error) {
            this.isAuthenticateEnabled = isAuthenticateEnabled;
            this.accounts = accounts;
            this.approveSession = approveSession;
            this.error = error;
        }

        // Each set bit of the mask keeps the corresponding value of the given state
        public static SelectionState copy(SelectionState state, boolean isAuthenticateEnabled, List accounts, PendingApproval approveSession, Throwable error, int mask) {
            // Example: mask 7 keeps the given state's flag, accounts and session and takes the
            // error argument, so passing null clears only the error. Mask 0 takes all four
            // arguments.
            if ((mask & 1) != 0) {
                isAuthenticateEnabled = state.isAuthenticateEnabled;
            }

            if ((mask & 2) != 0) {
                accounts = state.accounts;
            }

            PendingApproval newApproveSession = (mask & 4) != 0 ? state.approveSession : approveSession;
            Throwable newError = (mask & 8) != 0 ? state.error : error;
            Objects.requireNonNull(state);
            return new SelectionState(isAuthenticateEnabled, accounts, newApproveSession, newError);
        }

        @Override
        public final int hashCode() {
            // Standard 31-multiplier combination over the same four fields that equals compares,
            // with a null session or error counting as 0, so equal states hash equally.
            int result = (isAuthenticateEnabled ? 1 : 0) * 31;
            result = (accounts.hashCode() + result) * 31;
            result = (result + (approveSession == null ? 0 : approveSession.hashCode())) * 31;
            return result + (this.error != null ? this.error.hashCode() : 0);
        }

        @Override
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof SelectionState)) {
                return false;
            } else {
                SelectionState otherState = (SelectionState) other;
                // Fields are compared in order, returning at the first difference. Objects.equals
                // treats two null sessions or two null errors as equal.
                if (isAuthenticateEnabled != otherState.isAuthenticateEnabled) {
                    return false;
                } else if (!Objects.equals(accounts, otherState.accounts)) {
                    return false;
                } else if (!Objects.equals(approveSession, otherState.approveSession)) {
                    return false;
                } else {
                    return Objects.equals(this.error, otherState.error);
                }
            }
        }

        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("UsernamelessSelectionState(isAuthenticateEnabled=");
            builder.append(isAuthenticateEnabled);
            builder.append(", accounts=");
            builder.append(this.accounts);
            builder.append(", approveSession=");
            builder.append(approveSession);
            builder.append(", error=");
            builder.append(this.error);
            builder.append(')');
            return builder.toString();
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel out, int flags) {
            // Write order is flag, account count, each account, session, then error.
            // createFromParcel reads in exactly this order, so the two must change together. For
            // example, two accounts and no session write 1 or 0, then 2, then two account records,
            // then a null parcelable and the error.
            out.writeInt(isAuthenticateEnabled ? 1 : 0);
            List<UsernamelessAccount> accounts = this.accounts;
            out.writeInt(accounts.size());
            for (UsernamelessAccount account : accounts) {
                account.writeToParcel(out, flags);
            }
            out.writeParcelable(approveSession, flags);
            out.writeSerializable(error);
        }

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel parcel) {
                boolean isAuthenticateEnabled = parcel.readInt() != 0;
                int size = parcel.readInt();
                ArrayList accounts = new ArrayList<>(size);
                // The count read first sizes the list and drives the loop. The session and error
                // are read only after that many account records.
                for (int i = 0; i != size; i++) {
                    accounts.add(UsernamelessAccount.CREATOR.createFromParcel(parcel));
                }
                // This class's loader is used so that the PendingApproval class can be found when
                // unparcelling.
                PendingApproval approveSession = (PendingApproval) parcel.readParcelable(SelectionState.class.getClassLoader());
                Throwable error = (Throwable) parcel.readSerializable();
                return new SelectionState(isAuthenticateEnabled, accounts, approveSession, error);
            }

            @Override
            public final Object[] newArray(int size) {
                return new SelectionState[size];
            }
        }
    }
}
