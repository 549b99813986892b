/*
 * Tells ListAdapter how to match rows: by account user id for identity and by full equality for
 * content. A selection change on the same account therefore rebinds that row in place.
 */
package usernameless.ui;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

public final class UsernamelessAccountDiffCallback extends DiffUtil.ItemCallback<UsernamelessAccount> {

    @Override
    public final boolean areContentsTheSame(UsernamelessAccount oldItem, UsernamelessAccount newItem) {
        return Intrinsics.areEqual(oldItem, newItem);
    }

    @Override
    public final boolean areItemsTheSame(UsernamelessAccount oldItem, UsernamelessAccount newItem) {
        // Matching by userId alone means a row keeps its identity when only isSelected changes.
        return Intrinsics.areEqual(oldItem.account.getUserId(), newItem.account.getUserId());
    }

}
