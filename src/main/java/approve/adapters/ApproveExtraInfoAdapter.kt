/*
 * Shows approval details in a RecyclerView, built from a list of ApproveInfoType entries that each
 * carry a raw int view type. getItemViewType and onBindViewHolder both pass that int through
 * IntHashing.ordinal. onCreateViewHolder expects the result to be 0 to 4, and for each value it
 * inflates a layout and wraps its child views in a holder. onBindViewHolder then casts the holder
 * and the entry to the pair for that same value and copies the entry's fields into the views. The
 * adapter only reads the list and never changes it.
 */
package approve.adapters

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.ui.AppVersionInfo
import app.ui.ComponentsHolder
import bindings.Transaction3dsHeaderBinding
import com.efgbank.digitalkey.R
import enums.IntHashing
import helpers.WifiHelper
import androidx.viewbinding.ViewBindings as ViewFinder
import views.Transaction3dsContentBinding
import java.util.Objects

/**
 * items is indexed directly by adapter position in getItemCount, getItemViewType and
 * onBindViewHolder, so row i always shows items[i].
 */
class ApproveExtraInfoAdapter(val items: List<ApproveInfoType>) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * viewType is the raw number handed to IntHashing.ordinal whenever the adapter picks a row
     * kind for an entry.
     */
    abstract class ApproveInfoType(val viewType: Int) {
        /**
         * Header row: the title is always shown, the subtitle only when it is non-null, and a
         * timeout above 120 adds top padding when the row is bound.
         */
        data class MainHeader(val title: String, val subtitle: String?, val timeout: Int) : ApproveInfoType(1)
        /**
         * A plain key and value pair, bound into two text views.
         */
        data class MainContent(val key: String, val value: String) : ApproveInfoType(2)

        // These entries cannot be created from outside; they carry view type value 0.
        class Transaction3dsHeader protected constructor() : ApproveInfoType(0) {
            /**
             * Any two Transaction3dsHeader instances compare equal, because the class has no
             * fields to compare.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                return other is Transaction3dsHeader
            }

            override fun hashCode(): Int = throw NullPointerException()

            override fun toString(): String = "Transaction3dsHeader(title=null)"
        }

        /**
         * Equality depends on the class alone, as in the header, and the constant hashCode of 0
         * agrees with that equality.
         */
        class Transaction3dsCard protected constructor() : ApproveInfoType(0) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                return other is Transaction3dsCard
            }

            override fun hashCode(): Int = 0

            override fun toString(): String = "Transaction3dsCard(cardNumber=null)"
        }

        class Transaction3dsContent protected constructor() : ApproveInfoType(0) {
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                return other is Transaction3dsContent
            }

            override fun hashCode(): Int = throw NullPointerException()

            override fun toString(): String = "Transaction3dsContent(value=null)"
        }
    }
    /**
     * Holder for the header row; its item view is the binding's root, cast to the LinearLayout
     * that onCreateViewHolder inflated.
     */
    class MainHeaderViewHolder(val u: WifiHelper) : ViewHolder(u.root as LinearLayout)
    /**
     * Holder for the key and value row; its item view is whatever getLayout returns on the
     * binding.
     */
    class MainContentViewHolder(val u: AppVersionInfo) : ViewHolder(u.getLayout())

    /**
     * The 3ds header layout is a single TextView, so the root cast is the whole row.
     */
    class Transaction3dsHeaderViewHolder(val u: Transaction3dsHeaderBinding) : ViewHolder(u.root as TextView)
    /**
     * Holder for the card row, whose root is the ConstraintLayout built in onCreateViewHolder.
     */
    class Transaction3dsCardViewHolder(val u: ComponentsHolder) : ViewHolder(u.root)
    class Transaction3dsContentViewHolder(val u: Transaction3dsContentBinding) : ViewHolder(u.root as TextView)

    /**
     * The row count is the list size, so an empty list shows no rows.
     */
    override fun getItemCount(): Int = items.size

    /**
     * Returns the mapped number, not the raw viewType; onCreateViewHolder receives this value and
     * throws IllegalArgumentException unless it is 0 to 4.
     */
    override fun getItemViewType(position: Int): Int {
        return IntHashing.ordinal(items[position].viewType)
    }

    /**
     * Each branch inflates with attachToRoot false, because RecyclerView attaches the item view
     * itself, then looks up the children its binding needs. A missing child ends in a
     * NullPointerException naming its resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_header_approve_info,
                        parent, false)
                // missingId is moved forward before each lookup. If approveDate is absent the
                // message names approveDate; if only approveLoginTitleText is absent, it names
                // that one.
                var missingId = R.id.approveDate
                val approveDate = ViewFinder.findChildViewById(view, R.id.approveDate) as TextView?
                if (approveDate != null) {
                    missingId = R.id.approveLoginTitleText
                    val approveLoginTitleText = ViewFinder.findChildViewById(view, R.id.approveLoginTitleText) as TextView?
                    if (approveLoginTitleText != null) {
                        // The root is cast to LinearLayout, so a layout with a different root type
                        // would throw ClassCastException here.
                        val binding = WifiHelper(view as LinearLayout, approveDate, approveLoginTitleText)
                        return MainHeaderViewHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Same lookup-then-throw pattern as the header branch, for the key and value text
            // views.
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.main_content_approve_info,
                        parent, false)
                var missingId = R.id.cell_approve_info_key
                val keyText = ViewFinder.findChildViewById(view, R.id.cell_approve_info_key) as TextView?
                if (keyText != null) {
                    missingId = R.id.cell_approve_info_value
                    val valueText = ViewFinder.findChildViewById(view, R.id.cell_approve_info_value) as TextView?
                    if (valueText != null) {
                        val binding = AppVersionInfo(view as LinearLayout, keyText, valueText, 1)
                        return MainContentViewHolder(binding)
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // This layout has no children to look up, because its root TextView is the entire row.
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_3ds_header_approve_info,
                        parent, false)
                // Throws NullPointerException with the message rootView if inflate returned null.
                Objects.requireNonNull(view, "rootView")
                val binding = Transaction3dsHeaderBinding(view as TextView, 3)
                Transaction3dsHeaderViewHolder(binding)
            }
            // Four children are looked up in the order bottomBarrier, cardImage, cardNumber,
            // guideline, and the exception below names the first one that is missing.
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_3ds_card_approve_info,
                        parent, false)
                var missingId = R.id.bottomBarrier
                val bottomBarrier = ViewFinder.findChildViewById(view, R.id.bottomBarrier) as Barrier?
                if (bottomBarrier != null) {
                    missingId = R.id.cardImage
                    val cardImage = ViewFinder.findChildViewById(view, R.id.cardImage) as ImageView?
                    if (cardImage != null) {
                        missingId = R.id.cardNumber
                        val cardNumber = ViewFinder.findChildViewById(view, R.id.cardNumber) as TextView?
                        if (cardNumber != null) {
                            missingId = R.id.guideline
                            val guideline = ViewFinder.findChildViewById(view, R.id.guideline) as Guideline?
                            if (guideline != null) {
                                val binding = ComponentsHolder(view as ConstraintLayout, bottomBarrier, cardImage,
                                        cardNumber, guideline)
                                return Transaction3dsCardViewHolder(binding)
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            // Like the 3ds header branch, the root TextView is the whole row.
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.transaction_3ds_content_approve_info,
                        parent, false)
                Objects.requireNonNull(view, "rootView")
                val binding = Transaction3dsContentBinding(view as TextView, 7)
                Transaction3dsContentViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type used")
        }
    }

    /**
     * The branch number comes from the same mapping as getItemViewType, so each branch casts the
     * holder that onCreateViewHolder built for that number. The item cast throws
     * ClassCastException if the entry at this position belongs to another subclass.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (IntHashing.ordinal(items[position].viewType)) {
            0 -> {
                val vh = holder as MainHeaderViewHolder
                val item = items[position] as ApproveInfoType.MainHeader
                (vh.u.approveLoginTitleText as TextView).text = item.title

                // Visibility is set in both branches because holders are reused: a date hidden for
                // one header must be shown again for the next header that has a subtitle.
                if (item.subtitle != null) {
                    (vh.u.approveDate as TextView).isVisible = true
                    (vh.u.approveDate as TextView).text = item.subtitle
                } else {
                    (vh.u.approveDate as TextView).isVisible = false
                }

                // Only timeouts above 120 change the padding: a timeout of 121 adds it, while 120
                // leaves the layout's own top padding.
                if (item.timeout > 120) {
                    // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so
                    // topMargin is 8 pixels whatever the display density.
                    val topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 8f,
                            (vh.u.root as LinearLayout).context.resources.displayMetrics).toInt()

                    // Only the top padding is replaced; left, right and bottom keep their current
                    // values.
                    with(vh.u.root as LinearLayout) {
                        setPadding(paddingLeft, topMargin, paddingRight, paddingBottom)
                    }
                }
            }
            // The key fills appVersionText and the value fills buildInfo, overwriting whatever a
            // reused holder showed before.
            1 -> {
                val vh = holder as MainContentViewHolder
                val item = items[position] as ApproveInfoType.MainContent
                (vh.u.appVersionText as TextView).text = item.key
                (vh.u.buildInfo as TextView).text = item.value
            }
            // The 3ds header entry has no data fields, so binding just clears the text of the
            // reused TextView.
            2 -> {
                val vh = holder as Transaction3dsHeaderViewHolder
                val item = items[position] as ApproveInfoType.Transaction3dsHeader
                (vh.u.root as TextView).text = null
            }
            // The card entry holds no card number, so the view named
            // delegateForDefaultTypeQualifiers is hidden on every bind.
            3 -> {
                val vh = holder as Transaction3dsCardViewHolder
                val item = items[position] as ApproveInfoType.Transaction3dsCard
                (vh.u.delegateForDefaultTypeQualifiers as TextView).isVisible = false
            }
            // As with the 3ds header, the text is cleared so that a reused view shows nothing left
            // over from an earlier bind.
            4 -> {
                val vh = holder as Transaction3dsContentViewHolder
                val item = items[position] as ApproveInfoType.Transaction3dsContent
                (vh.u.root as TextView).text = null
            }
        }
    }
}
