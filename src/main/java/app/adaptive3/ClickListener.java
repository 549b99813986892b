/*
 * Routes row and banner clicks for several adapters and one activity, choosing by kind and casting
 * owner and payload to what that kind needs. Kinds 0, 2 and the default pass the clicked row's
 * item and adapter position to the owning adapter's callback. Kind 1 opens a URL with a VIEW
 * intent.
 */
package app.adaptive3;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.more2.MoreAdapter;
import app.overlay.BannerOverlayActivity;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    @Override
    public final void onClick(View view) {
        // If owner or payload has the wrong type for the kind, a ClassCastException is thrown on
        // click.
        switch (this.kind) {
            case 0: {
                final PermissionsAdapter adapter = (PermissionsAdapter) this.owner;
                final PermissionsAdapter.ToggleHolder toggleHolder = (PermissionsAdapter.ToggleHolder) this.payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(toggleHolder, "$this_apply");
                // The position is read at click time, not bind time, so the item passed is the one
                // currently at that row in getCurrentList.
                adapter.onAction.invoke((MoreAdaptivePermissionItem) adapter.getCurrentList().get(toggleHolder.getBindingAdapterPosition()), toggleHolder.getBindingAdapterPosition());
                return;
            }
            case 1: {
                Context activity = (BannerOverlayActivity) this.owner;
                String urlString = (String) this.payload;
                int n = BannerOverlayActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(urlString, "$urlString");
                // Uri.parse does not validate the string. If no activity handles the resulting
                // intent, startActivity throws ActivityNotFoundException.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(urlString)));
                return;
            }
            case 2: {
                final MoreAdapter moreAdapter2 = (MoreAdapter) this.owner;
                MoreAdapter.MoreViewHolder.CellViewHolder toggleViewHolder = (MoreAdapter.MoreViewHolder.CellViewHolder) this.payload;

                Intrinsics.checkNotNullParameter(moreAdapter2, "this$0");
                Intrinsics.checkNotNullParameter(toggleViewHolder, "$this_apply");
                ((Function2) moreAdapter2.onToggle).invoke(moreAdapter2.items.get(toggleViewHolder.getBindingAdapterPosition()), toggleViewHolder.getBindingAdapterPosition());
                return;
            }
            default: {
                final MoreAdapter moreAdapter = (MoreAdapter) this.owner;
                MoreAdapter.MoreViewHolder.NegativeActionViewHolder negativeActionViewHolder = (MoreAdapter.MoreViewHolder.NegativeActionViewHolder) this.payload;

                Intrinsics.checkNotNullParameter(moreAdapter, "this$0");
                Intrinsics.checkNotNullParameter(negativeActionViewHolder, "$this_apply");
                ((Function2) moreAdapter.onToggle).invoke(moreAdapter.items.get(negativeActionViewHolder.getBindingAdapterPosition()), negativeActionViewHolder.getBindingAdapterPosition());
                return;
            }
        }
    }

    public ClickListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.payload = obj2;
    }
}
