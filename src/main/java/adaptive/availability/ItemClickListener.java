/*
 * Handles clicks that need two references, chosen by the action fixed at construction. Action 0
 * closes the walkthrough's completion dialog, records completion and finishes the walkthrough.
 * Action 1 forwards a permissions row to the adapter's onAction callback. Any other value forwards
 * a notification row to onItemClick. Both row branches look up the item at click time from the
 * adapter's current list.
 */
package adaptive.availability;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adaptive3.PermissionsAdapter;
import app.notifications.NotificationsAdapter;

public final class ItemClickListener implements View.OnClickListener {

    public final Object target;
    /**
     * Second reference; its type depends on action, as the walkthrough activity or a view holder.
     */
    public final Object extra;
    public final int action;

    public ItemClickListener(Object target, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:

                AlertDialog alertDialog = (AlertDialog) this.target;
                AdaptiveWalkthroughActivity walkthrough = (AdaptiveWalkthroughActivity) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(walkthrough, "this$0");
                alertDialog.dismiss();
                // The completion flag is stored before finishing, so it is saved even though the
                // activity goes away straight after.
                walkthrough.getStorageHelper().putFlag("PREF_ADAPTIVE_WALKTHROUGH_COMPLETE");
                // -1 is RESULT_OK; it is set before finish() so the caller receives it.
                walkthrough.setResult(-1);

                walkthrough.finish();

                return;

            case 1:

                PermissionsAdapter permissionsAdapter = (PermissionsAdapter) this.target;
                PermissionsAdapter.ActionHolder holder = (PermissionsAdapter.ActionHolder) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(permissionsAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$this_apply");
                kotlin.jvm.functions.Function2 onItemClick = permissionsAdapter.onAction;
                // The position is read at click time, not bind time, because rows can move after
                // binding. NO_POSITION means the holder is being removed or the adapter has a
                // pending update, so the click is dropped.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Object p = permissionsAdapter.getCurrentList().get(position);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(p, "getItem(bindingAdapterPosition)");
                // The permissions callback receives both the item and its current position.
                onItemClick.invoke(p, position);

                return;

            default:

                NotificationsAdapter notificationsAdapter = (NotificationsAdapter) this.target;
                NotificationsAdapter.NotificationViewHolder viewHolder = (NotificationsAdapter.NotificationViewHolder) this.extra;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(notificationsAdapter, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewHolder, "$viewHolder");
                kotlin.jvm.functions.Function1 onItemClick2 = notificationsAdapter.onItemClick;
                int itemPosition = viewHolder.getBindingAdapterPosition();
                if (itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Same click-time lookup as action 1, but only the item is passed on.
                Object item = notificationsAdapter.getCurrentList().get(itemPosition);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "getItem(viewHolder.bindingAdapterPosition)");
                onItemClick2.invoke(item);

                return;
        }
    }

}
