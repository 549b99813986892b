/*
 * Connects a CheckHolder's boolean callback to the adapter's onAction. On true it passes the
 * holder's current item and position; on false it does nothing, so only a positive toggle reaches
 * the fragment's click handler.
 */
package app.adaptive3;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ItemToggleListener extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final PermissionsAdapter adapter;

    public final PermissionsAdapter.CheckHolder holder;

    public ItemToggleListener(PermissionsAdapter permissionsAdapter, PermissionsAdapter.CheckHolder checkHolder) {
        super(1);
        this.adapter = permissionsAdapter;
        this.holder = checkHolder;
    }

    @Override
    public Unit invoke(Boolean bool) {
        if (bool.booleanValue()) {
            // The position is read when the callback fires, so the item is taken from the list
            // currently shown.
            this.adapter.onAction.invoke((MoreAdaptivePermissionItem) this.adapter.getCurrentList().get(this.holder.getBindingAdapterPosition()), this.holder.getBindingAdapterPosition());
        }
        return Unit.INSTANCE;
    }
}
