/*
 * Shows the adaptive-permission checklist in a RecyclerView, with one row layout per
 * PermissionsListType. getItemViewType turns an item's type into an int. onCreateViewHolder maps
 * that int back through the enum's values() to inflate a layout and wrap it in a holder, and
 * onBindViewHolder passes each item to that holder's bind. Click and toggle listeners are attached
 * once, when a holder is created, and are given the adapter and the holder rather than an item.
 * DiffUtil treats the type as a row's identity and the whole item as its content.
 */
package app.adaptive3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.efgbank.digitalkey.databinding.ItemMoreAdaptivePermissionBinding
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppVersionInfo
import app.ui.MoreActionBinding
import adaptive.availability.AdaptiveAvailability
import adaptive.availability.ItemClickListener
import app.holder.ServiceHolder
import app.spacer.MoreSpacerBinding
import androidx.viewbinding.ViewBindings as Views
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.util.widget.CompletableCheckView
import enums.IntHashing
import java.util.Objects

/**
 * onAction is not called directly here; the listeners built in onCreateViewHolder receive a
 * reference to this adapter instead.
 */
class PermissionsAdapter(
        @JvmField val onAction: (MoreAdaptivePermissionItem, Int) -> Unit
) : ListAdapter<MoreAdaptivePermissionItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Every holder created in onCreateViewHolder extends this, which lets onBindViewHolder bind
     * any row through a single cast.
     */
    abstract class BaseHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: MoreAdaptivePermissionItem)
    }

    class ToggleHolder(val binding: AppVersionInfo) : BaseHolder(binding.getLayout()) {
        override fun bind(item: MoreAdaptivePermissionItem) {
            // A Boolean in extras picks the text colour: true gives colorMessageError and false
            // gives colorMessageInfo. Extras of any other type leave the colour unchanged.
            item.title?.let { (binding.buildInfo as TextView).setText(it) }
            (item.extras as? Boolean)?.let {
                (binding.buildInfo as TextView).setTextColor(ContextCompat.getColor(itemView.context,
                    if (it) R.color.colorMessageError
                    else R.color.colorMessageInfo
                ))
            }
        }
    }

    class HeaderHolder(val binding: ServiceHolder) : BaseHolder(binding.root as FrameLayout) {
        override fun bind(item: MoreAdaptivePermissionItem) {
            item.title?.let { (binding.title as TextView).setText(it) }
        }
    }

    class ActionHolder(val binding: MoreActionBinding) : BaseHolder(binding.root) {
        override fun bind(item: MoreAdaptivePermissionItem) {
            binding.title.setText(item.title)
            // Action rows require extras to be a String, so a null or non-String value throws
            // during bind.
            binding.subtitle.text = item.extras as String
        }
    }

    class CheckHolder(val binding: ItemMoreAdaptivePermissionBinding) : BaseHolder(binding.root) {
        override fun bind(item: MoreAdaptivePermissionItem) {
            item.title?.let { binding.root.setTitle(it) }
            (item.extras as? AdaptiveAvailability.CheckResult)?.let {
                // Each blocker maps to a check-view state: Satisfied becomes Completed,
                // MissingSetting becomes Notice, MissingPermission and NeedsRationale both become
                // Warning, NeedsWalkthrough becomes Unchecked, and Disabled stays Disabled.
                // Blockers that carry a message pass it on, and extras that are not a CheckResult
                // leave the state untouched.
                when (val reason = it.reason) {
                    AdaptiveAvailability.Blocker.Satisfied -> {
                        binding.root.state = CompletableCheckView.State.Completed
                    }
                    is AdaptiveAvailability.Blocker.MissingSetting -> {
                        binding.root.state = CompletableCheckView.State.Notice(reason.message)
                    }
                    is AdaptiveAvailability.Blocker.MissingPermission -> {
                        binding.root.state = CompletableCheckView.State.Warning(reason.message)
                    }
                    is AdaptiveAvailability.Blocker.NeedsRationale -> {
                        binding.root.state = CompletableCheckView.State.Warning(reason.message)
                    }
                    AdaptiveAvailability.Blocker.NeedsWalkthrough -> {
                        binding.root.state = CompletableCheckView.State.Unchecked
                    }
                    is AdaptiveAvailability.Blocker.Disabled -> {
                        binding.root.state = CompletableCheckView.State.Disabled(reason.message)
                    }
                }
            }
        }
    }

    class EmptyHolder(binding: MoreSpacerBinding) : BaseHolder(binding.root as FrameLayout) {
        override fun bind(item: MoreAdaptivePermissionItem) = Unit
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder uses the returned int as an index into PermissionsListType.values(),
        // so it must equal the type's ordinal or that lookup fails.
        return IntHashing.ordinal(getItem(position).type)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as BaseHolder).bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The three check types share one layout and holder and differ only in the item data bound
        // later.
        val holder = when (PermissionsListType.values()[viewType]) {
            PermissionsListType.Header -> {
                HeaderHolder(ServiceHolder.inflate(inflater, parent))
            }
            PermissionsListType.Notifications,
            PermissionsListType.Autostart,
            PermissionsListType.BackgroundUsage -> {
                val view = inflater.inflate(R.layout.item_more_adaptive_permission, parent, false)
                Objects.requireNonNull(view, "rootView")
                // The layout's root must itself be a CompletableCheckView, because the cast throws
                // otherwise.
                val checkView = view as CompletableCheckView
                CheckHolder(ItemMoreAdaptivePermissionBinding(checkView)).apply {
                    // The listener is set here once per holder, not in bind, so a recycled view
                    // never gains a second listener.
                    binding.root.checkListener = ItemToggleListener(this@PermissionsAdapter, this)
                }
            }
            PermissionsListType.Warning -> {
                val view = inflater.inflate(R.layout.item_more_adaptive_enable, parent, false)
                // A missing child view fails at once with an exception that names the resource,
                // built by missingView.
                val subtitle = Views.findChildViewById(view, R.id.subtitleText) as TextView?
                    ?: throw missingView(view, R.id.subtitleText)
                val title = Views.findChildViewById(view, R.id.titleText) as TextView?
                    ?: throw missingView(view, R.id.titleText)
                ToggleHolder(AppVersionInfo(view as LinearLayout, subtitle, title, 0)).apply {
                    itemView.setOnClickListener(ClickListener(this@PermissionsAdapter, this, 0))
                }
            }
            PermissionsListType.Action -> {
                val view = inflater.inflate(R.layout.item_more_action, parent, false)
                val icon = Views.findChildViewById(view, R.id.actionIcon) as ImageView?
                    ?: throw missingView(view, R.id.actionIcon)
                val subtitle = Views.findChildViewById(view, R.id.subtitleText) as TextView?
                    ?: throw missingView(view, R.id.subtitleText)
                val title = Views.findChildViewById(view, R.id.titleText) as TextView?
                    ?: throw missingView(view, R.id.titleText)
                ActionHolder(MoreActionBinding(view as ConstraintLayout, icon, subtitle, title)).apply {
                    itemView.setOnClickListener(ItemClickListener(this@PermissionsAdapter, this, 1))
                }
            }
            PermissionsListType.Spacer -> {
                EmptyHolder(MoreSpacerBinding.inflate(inflater, parent))
            }
        }

        return holder
    }

    /**
     * The exception is returned instead of thrown so call sites can write ?: throw. Its message
     * reads, for example, "Missing required view with ID: <package>:id/titleText".
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MoreAdaptivePermissionItem>() {
            override fun areItemsTheSame(
                oldItem: MoreAdaptivePermissionItem,
                newItem: MoreAdaptivePermissionItem,
            ): Boolean {
                // Identity is the type alone, so two items of the same type count as the same row
                // and DiffUtil may pair them instead of treating them as distinct.
                return oldItem.type == newItem.type
            }

            override fun areContentsTheSame(
                oldItem: MoreAdaptivePermissionItem,
                newItem: MoreAdaptivePermissionItem,
            ): Boolean {
                // This relies on the item's equals, so a changed title or extras on a row of the
                // same type causes a rebind in place.
                return oldItem == newItem
            }
        }
    }
}
