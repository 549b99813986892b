package usernameless.ui;

import androidx.recyclerview.widget.q_2;

import kotlin.jvm.internal.Intrinsics;

public final class UsernamelessAccountDiffCallback extends q_2.e_2<UsernamelessAccount> {

    @Override
    public final boolean a(UsernamelessAccount oldItem, UsernamelessAccount newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public final boolean b(UsernamelessAccount oldItem, UsernamelessAccount newItem) {
        return Intrinsics.areEqual(oldItem.account.getUserId(), newItem.account.getUserId());
    }

}
