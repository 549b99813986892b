/*
 * Function object bound to a UsernamelessQrActivity that marks one account as selected in the
 * activity's view model. Each call rebuilds the account list from the current SelectionState. Only
 * entries whose user id matches the clicked account get isSelected set, and a copy of the state
 * carrying that list is published back to the same LiveData.
 */
package usernameless.ui;

import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.usernameless.UsernamelessQrActivity;
import com.alrenix.mobileapp.usernameless.UsernamelessViewModel;
import com.alrenix.mobileapp.usernameless.UsernamelessViewModel.SelectionState;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

public final class AccountClickHandler extends FunctionReferenceImpl implements Function1 {

    @Override
    public final Object invoke(Object selectedAccount) {
        return invoke((UsernamelessAccount) selectedAccount);
    }

    public final Unit invoke(UsernamelessAccount selectedAccount) {
        Intrinsics.checkNotNullParameter(selectedAccount, "p0");
        UsernamelessQrActivity activity = (UsernamelessQrActivity) this.receiver;
        int i = UsernamelessQrActivity.DEFAULT_CODE;
        UsernamelessViewModel uvm = activity.getViewModel();
        String accountId = selectedAccount.account.getUserId();
        Intrinsics.checkNotNullExpressionValue(accountId, "account.account.userId");
        SelectionState state = uvm.state.getValue();
        // A missing state yields an empty list here, so the loop below never iterates over null.
        Iterable accounts = state == null ? null : state.accounts;
        if (accounts == null) {
            accounts = EmptyList.INSTANCE;
        }
        androidx.lifecycle.MutableLiveData<SelectionState> liveData = uvm.state;
        SelectionState state2 = liveData.getValue();
        List<UsernamelessAccount> newAccounts;
        // When the state is null, setValue below writes null back rather than creating a new
        // state.
        if (state2 == null) {
            newAccounts = null;
        } else {
            // collectionSizeOrDefault uses the source's size as the initial capacity when it is a
            // Collection, and 10 otherwise.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(accounts, 10));
            Iterator<UsernamelessAccount> iterator = accounts.iterator();
            while (iterator.hasNext()) {
                UsernamelessAccount account = iterator.next();
                // Selection follows userId, not position. With ids a, b and c and b clicked, the
                // new flags are false, true, false. Every entry with an equal id becomes selected,
                // and each entry is rebuilt because its fields are final.
                boolean isSelected = Intrinsics.areEqual(account.account.getUserId(), accountId);
                Account innerAccount = account.account;
                Intrinsics.checkNotNullParameter(innerAccount, "account");
                list.add(new UsernamelessAccount(isSelected, innerAccount));
            }
            newAccounts = list;
        }

        // setValue updates the LiveData synchronously and is a main-thread call.
        liveData.setValue(
                newAccounts == null ? null : SelectionState.copy(
                        state2, true, newAccounts, null, null, 12
                )
        );

        return Unit.INSTANCE;
    }

    /**
     * Arity 1 plus the onAccountClicked name and signature describe this bound reference. The
     * receiver must be the activity, because invoke casts it.
     */
    public AccountClickHandler(Object receiver) {
        super(1, receiver, UsernamelessQrActivity.class, "onAccountClicked",
                "onAccountClicked(Lcom/alrenix/mobileapp/usernameless/UsernamelessAccount;)V", 0);
    }

}
