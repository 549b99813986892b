/*
 * Drives a RecyclerView list of MoreDataItem rows, picking one of five holder kinds from each
 * item's type code. getItemViewType returns that code, onCreateViewHolder inflates the matching
 * layout, checks its required child views and attaches click listeners, and onBindViewHolder hands
 * the item at a position to the holder's bind. The items list is shared with ToggleListener, which
 * replaces a row's item when its switch flips and then reports the new item and position through
 * onToggle. Callers fill items directly; nothing here adds to it or sends change notifications.
 */
package app.more2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import adaptive.availability.ActionClickListener;
import adaptive.availability.ClickDispatcher;

import runtime.Checks;

import com.efgbank.digitalkey.R;

import app.flags.FlagStore;

import kotlin.jvm.functions.Function2;

import home.migration.AccountMigrationHelper;

import java.util.ArrayList;

import kotlin.Unit;

import moredata.ItemMoreDataBinding;

import morepreference.ItemMorePreferenceBinding;

import common.ScanResultFilter;

import spacer.ItemSpacerBinding;

public final class MoreAdapter extends RecyclerView.Adapter {
    /**
     * Backing list read by position in getItemCount, getItemViewType and onBindViewHolder, and
     * overwritten by ToggleListener; it starts empty, so the list shows no rows until a caller
     * adds items.
     */
    public final ArrayList items;
    /**
     * Called by ToggleListener after a switch change, with the rebuilt item and its adapter
     * position.
     */
    public final Function2<MoreDataItem, Integer, Unit> onToggle;

    /**
     * Common base so onBindViewHolder can bind any non-preference row through one cast; each
     * subclass wraps one view-binding object and shows only the item fields its layout has.
     */
    public abstract static class MoreViewHolder extends RecyclerView.ViewHolder {
        public MoreViewHolder(View view) {
            super(view);
        }

        /**
         * Called from onBindViewHolder with the item at the holder's position; each implementation
         * rejects a null item before touching views.
         */
        public abstract void bind(MoreDataItem item);

        public static final class PreferenceViewHolder extends MoreViewHolder {

            public final ItemMorePreferenceBinding binding;

            public PreferenceViewHolder(ItemMorePreferenceBinding itemUsbPreferenceBinding) {
                super((ConstraintLayout) itemUsbPreferenceBinding.root);
                this.binding = itemUsbPreferenceBinding;
            }

            @Override
            public final void bind(MoreDataItem moreDataItem) {
                Checks.checkNotNullParameter(moreDataItem, "item");
                ((TextView) this.binding.titleText).setText(moreDataItem.title);
                SwitchCompat switchCompat = this.binding.preferenceSwitch;
                // A null preference value is shown as unchecked rather than leaving the recycled
                // switch in its old state.
                Boolean bool = moreDataItem.preferenceBoolean;
                boolean checked = false;
                if (bool != null) {
                    checked = bool.booleanValue();
                }
                // onBindViewHolder detaches the ToggleListener around this call, so setChecked
                // here neither writes back to items nor invokes onToggle.
                switchCompat.setChecked(checked);
            }
        }

        public static final class NegativeActionViewHolder extends MoreViewHolder {
            public final FlagStore binding;

            /**
             * Uses the same two-view binding (root and title) as ActionViewHolder; the two differ
             * only in the layout inflated and the click listener onCreateViewHolder attaches.
             */
            public NegativeActionViewHolder(FlagStore binding) {
                super((ConstraintLayout) binding.root);
                this.binding = binding;
            }

            @Override
            public final void bind(MoreDataItem moreDataItem) {
                Checks.checkNotNullParameter(moreDataItem, "item");
                ((TextView) binding.titleText).setText(moreDataItem.title);
            }
        }

        public static final class ActionViewHolder extends MoreViewHolder {
            public final FlagStore binding;

            public ActionViewHolder(FlagStore binding) {
                super((ConstraintLayout) binding.root);
                this.binding = binding;
            }

            @Override
            public final void bind(MoreDataItem moreDataItem) {
                Checks.checkNotNullParameter(moreDataItem, "item");
                ((TextView) this.binding.titleText).setText(moreDataItem.title);
            }
        }

        public static final class CellViewHolder extends MoreViewHolder {
            public final ItemMoreDataBinding binding;

            public CellViewHolder(ItemMoreDataBinding itemMoreDataBinding) {
                super((ConstraintLayout) itemMoreDataBinding.root);
                this.binding = itemMoreDataBinding;
            }

            @Override
            public final void bind(MoreDataItem moreDataItem) {
                Checks.checkNotNullParameter(moreDataItem, "item");
                ((TextView) binding.titleText).setText(moreDataItem.title);
                // A null subtitle leaves the previous text in place; the visibility step further
                // down hides the view in that case.
                String str = moreDataItem.subtitle;
                if (str != null) {
                    ((TextView) binding.subtitleText).setText(str);
                }
                // A null enabled flag leaves the root's enabled state as the recycled view last
                // had it.
                Boolean bool = moreDataItem.enabled;
                if (bool != null) {
                    boolean value = bool.booleanValue();
                    ((ConstraintLayout) binding.root).setEnabled(value);
                }
                // Only type 3 rows get a title style set here; other cell types keep the layout's
                // style, since RecyclerView reuses a holder only for items of the same view type.
                if (moreDataItem.type == 3) {
                    Context context = ((ConstraintLayout) binding.root).getContext();
                    TextView textView = (TextView) binding.titleText;
                    // restoreRequired is a static flag read at bind time, so a change to it shows
                    // only when the row is bound again.
                    if (AccountMigrationHelper.restoreRequired) {
                        textView.setTextAppearance(context, R.style.FontStyleMoreCellTitleActive);
                    } else {
                        textView.setTextAppearance(context, R.style.FontStyleMoreCellTitleInactive);
                    }
                }
                ((ImageView) binding.actionIcon).setImageResource(moreDataItem.actionIcon);
                ((ImageView) binding.statusIcon).setImageResource(moreDataItem.statusIcon);
                TextView textView2 = (TextView) binding.subtitleText;
                Checks.checkNotNullExpressionValue(textView2, "binding.subtitleText");
                // Visibility codes are View constants, 0 for VISIBLE and 8 for GONE, so a null
                // subtitle or an actionIcon of 0 removes that view and its space.
                textView2.setVisibility(moreDataItem.subtitle != null ? 0 : 8);
                ImageView imageView = (ImageView) binding.actionIcon;
                Checks.checkNotNullExpressionValue(imageView, "binding.actionIcon");
                imageView.setVisibility(moreDataItem.actionIcon != 0 ? 0 : 8);
                // The status icon uses 4 (INVISIBLE) instead of GONE, so it keeps its space and
                // the title and subtitle stay aligned across rows with and without a status icon.
                if (moreDataItem.statusIcon != 0) {
                    ((ImageView) binding.statusIcon).setVisibility(0);
                } else {
                    ((ImageView) binding.statusIcon).setVisibility(4);
                }
            }
        }

        public static final class SpacerViewHolder extends MoreViewHolder {
            public SpacerViewHolder(ItemSpacerBinding itemSpacerBinding) {
                super((FrameLayout) itemSpacerBinding.root);
            }

            @Override
            public final void bind(MoreDataItem moreDataItem) {
                // Spacer rows show no item data; bind only checks that the item is non-null.
                Checks.checkNotNullParameter(moreDataItem, "item");
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The item's type doubles as the view type, so it must be one of the codes 0 to 7 that
        // onCreateViewHolder handles, or creation throws.
        return ((MoreDataItem) this.items.get(position)).type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The ToggleListener attached after bind replaces the one set in onCreateViewHolder; it
        // reads the holder's position only when fired, so it targets whatever item the holder
        // shows at that moment.
        if (viewHolder instanceof MoreViewHolder.PreferenceViewHolder) {
            MoreViewHolder.PreferenceViewHolder holder = (MoreViewHolder.PreferenceViewHolder) viewHolder;
            SwitchCompat preferenceSwitch = holder.binding.preferenceSwitch;
            preferenceSwitch.setOnCheckedChangeListener(null);
            holder.bind((MoreDataItem) this.items.get(position));
            preferenceSwitch.setOnCheckedChangeListener(new ToggleListener(this, holder));
            return;
        }
        ((MoreViewHolder) viewHolder).bind((MoreDataItem) this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Checks.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Id of the first view found missing while binding the inflated layout
        int missingId = R.id.titleText;
        MoreViewHolder moreViewHolder;
        View view;
        // Type codes map to layouts: 6 is the spacer, 4 the negative action, 2 the plain action, 1
        // the preference switch, and 0, 3, 5 and 7 share the data cell layout; any other code
        // throws IllegalStateException.
        switch (viewType) {
            default:
                throw new IllegalStateException("Unrecognized viewType: " + viewType);
            case 6:
                // This case returns directly, so it never sets missingId or reaches the
                // missing-view exception at the end.
                ItemSpacerBinding itemSpacerBinding = ItemSpacerBinding.inflate(layoutInflater, parent);
                moreViewHolder = new MoreViewHolder.SpacerViewHolder(itemSpacerBinding);
                return moreViewHolder;
            case 4:
            {
                view = layoutInflater.inflate(R.layout.item_more_action_negative, parent, false);
                // Only the title is required; if it is absent the case breaks with missingId still
                // titleText and the method throws after the switch.
                TextView textView = (TextView) ScanResultFilter.findChildViewById(view, missingId);
                if (textView != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    FlagStore binding = new FlagStore(constraintLayout, textView);
                    moreViewHolder = new MoreViewHolder.NegativeActionViewHolder(binding);
                    // The click listener is built from the adapter, the holder and code 3; the
                    // plain action row uses a different listener class with code 2.
                    moreViewHolder.itemView.setOnClickListener(new app.adaptive3.ClickListener(this, moreViewHolder, 3));
                    return moreViewHolder;
                }
                missingId = R.id.titleText;
                break;
            }
            case 2:{
                view = layoutInflater.inflate(R.layout.item_more_action_simple, parent, false);
                TextView textView = (TextView) ScanResultFilter.findChildViewById(view, missingId);
                if (textView != null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) view;
                    FlagStore binding = new FlagStore(constraintLayout, textView);
                    moreViewHolder = new MoreViewHolder.ActionViewHolder(binding);
                    moreViewHolder.itemView.setOnClickListener(new ClickDispatcher(this, moreViewHolder, 2));
                    return moreViewHolder;
                }
                missingId = R.id.titleText;
                break;
            }
            case 1:{
                view = layoutInflater.inflate(R.layout.item_more_preference, parent, false);
                // Required views are looked up in order, switch then title; the first one missing
                // decides which id the exception names.
                SwitchCompat switchCompat = (SwitchCompat) ScanResultFilter.findChildViewById(view, R.id.preferenceSwitch);
                if (switchCompat != null) {
                    int n3 = R.id.titleText;
                    TextView textView = (TextView) ScanResultFilter.findChildViewById(view, n3);
                    if (textView != null) {
                        ConstraintLayout root = (ConstraintLayout) view;
                        ItemMorePreferenceBinding itemPreferenceUsbBinding = new ItemMorePreferenceBinding(root, switchCompat, textView);
                        final MoreViewHolder.PreferenceViewHolder preferenceViewHolder = new MoreViewHolder.PreferenceViewHolder(itemPreferenceUsbBinding);
                        // The row and its switch get separate listeners: a tap on the row goes to
                        // an ActionClickListener with code 10, while switch changes go to
                        // ToggleListener.
                        preferenceViewHolder.itemView.setOnClickListener(new ActionClickListener(preferenceViewHolder, 10));
                        ((SwitchCompat) preferenceViewHolder.binding.preferenceSwitch).setOnCheckedChangeListener(new ToggleListener(this, preferenceViewHolder));
                        moreViewHolder = preferenceViewHolder;
                        return moreViewHolder;
                    }
                    missingId = R.id.titleText;
                } else {
                    missingId = R.id.preferenceSwitch;
                }
                break;
            }
            case 0:
            case 3:
            case 5:
            case 7: {
                view = layoutInflater.inflate(R.layout.item_more_data, parent, false);
                // Looks up actionIcon, statusIcon, subtitleText and titleText in that order. For
                // example, if actionIcon is found but statusIcon is not, missingId becomes
                // statusIcon and the exception names that resource.
                ImageView imageView = (ImageView) ScanResultFilter.findChildViewById(view, R.id.actionIcon);
                if (imageView != null) {
                    ImageView imageView2 = (ImageView) ScanResultFilter.findChildViewById(view, R.id.statusIcon);
                    if (imageView2 != null) {
                        TextView textView = (TextView) ScanResultFilter.findChildViewById(view, R.id.subtitleText);
                        if (textView != null) {
                            TextView textView2 = (TextView) ScanResultFilter.findChildViewById(view, R.id.titleText);
                            if (textView2 != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                                ItemMoreDataBinding binding = new ItemMoreDataBinding(constraintLayout, imageView, imageView2, textView, textView2);
                                moreViewHolder = new MoreViewHolder.CellViewHolder(binding);
                                moreViewHolder.itemView.setOnClickListener(new app.adaptive3.ClickListener(this, moreViewHolder, 2));
                                return moreViewHolder;
                            }
                            missingId = R.id.titleText;
                        } else {
                            missingId = R.id.subtitleText;
                        }
                    } else {
                        missingId = R.id.statusIcon;
                    }
                } else {
                    missingId = R.id.actionIcon;
                }
                break;
            }
        }
        // Reached only through a break, once missingId holds the first required child not found;
        // getResourceName turns the id into its full package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * The callback is stored through an unchecked cast from its wildcard type.
     */
    public MoreAdapter(Function2<? super MoreDataItem, ? super Integer, Unit> function3) {
        this.onToggle = (Function2<MoreDataItem, Integer, Unit>) function3;
        this.items = new ArrayList();
    }
}
