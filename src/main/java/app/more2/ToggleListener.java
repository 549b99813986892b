/*
 * Handles a preference switch change by replacing that row's MoreDataItem in the adapter's items
 * with a copy that carries the new checked state, then passes the copy and its position to the
 * adapter's onToggle callback. The holder's adapter position is read when the change fires, so one
 * listener follows its holder as rows move.
 */
package app.more2;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import runtime.Checks;

import kotlin.jvm.functions.Function2;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final MoreAdapter adapter;

    public final MoreAdapter.MoreViewHolder.PreferenceViewHolder holder;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        MoreAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Checks.checkNotNullParameter(adapter, "this$0");
        Checks.checkNotNullParameter(holder, "$this_apply");
        // Items are rebuilt, not changed in place; every field except the preference value is
        // copied, and b takes the slot between url and enabled.
        MoreDataItem item = (MoreDataItem) adapter.items.get(holder.getAdapterPosition());
        Boolean bool = b;
        int type2 = item.type;
        String title = item.title;
        String subtitle = item.subtitle;
        String url = item.url;
        Boolean enabled = item.enabled;
        int actionIcon;
        int statusIcon;
        {
            actionIcon = item.actionIcon;
            statusIcon = item.statusIcon;
        }
        MoreDataItem new_ = new MoreDataItem(type2, title, subtitle, url, bool, enabled, actionIcon, statusIcon);
        // No change notification is sent, because the switch already shows the new state.
        adapter.items.set(holder.getAdapterPosition(), new_);
        Function2 function3 = adapter.onToggle;
        function3.invoke(new_, holder.getAdapterPosition());
    }

    public ToggleListener(MoreAdapter adapter, MoreAdapter.MoreViewHolder.PreferenceViewHolder preferenceViewHolder) {
        this.adapter = adapter;
        this.holder = preferenceViewHolder;
    }
}
