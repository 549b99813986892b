package usernameless.ui;

import androidx.recyclerview.widget.q_2;

import eh.i_2;

public final class UsernamelessAccountDiffCallback extends q_2.e_2<UsernamelessAccount> {

    @Override
    public final boolean a(UsernamelessAccount oldItem, UsernamelessAccount newItem) {
        return i_2.b(oldItem, newItem);
    }

    @Override
    public final boolean b(UsernamelessAccount oldItem, UsernamelessAccount newItem) {
        return i_2.b(oldItem.account.getUserId(), newItem.account.getUserId());
    }

}
