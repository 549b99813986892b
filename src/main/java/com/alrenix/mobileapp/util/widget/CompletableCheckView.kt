/*
 * Shows a titled row with a switch whose look is driven by a five-case State. Assigning state sets
 * which of the error text, error icon, switch and complete icon are visible. It also sets the
 * message text, its colour and the icon margins. Callers observe the switch through checkListener.
 * The title comes from the styled attribute at inflation or from setTitle.
 */
package com.alrenix.mobileapp.util.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.efgbank.digitalkey.R
import com.efgbank.digitalkey.databinding.ViewCompletableCheckviewBinding
import app.permissions.DialogUtils.dpToPx

class CompletableCheckView(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context,
    attrs,
    DEFAULT_STYLE,
    0,
) {
    /**
     * The binding is inflated with this view as its parent, so its views are children of this
     * layout.
     */
    private val binding = ViewCompletableCheckviewBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    /**
     * The initial Unchecked value does not run the setter, so the views keep their layout-file
     * visibility until state is first assigned.
     */
    var state: State = State.Unchecked
        set(value) {
            field = value
            when (value) {
                is State.Disabled -> {
                    // Disabled keeps the switch visible, but the common tail below unchecks and
                    // disables it. Its message uses the subtitle colour, not the error colour.
                    binding.errorText.isVisible = true
                    binding.errorIcon.isVisible = false
                    binding.switchView.isVisible = true

                    binding.errorText.text = value.disabledMessage
                    binding.errorText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.cell_subtitle,
                        ),
                    )
                }

                State.Completed -> {
                    binding.errorText.isVisible = false
                    binding.errorIcon.isVisible = false
                    binding.switchView.isVisible = false

                    // setMargins takes left, top, right, bottom, so this gives the complete icon a
                    // 12 dp right margin, converted to pixels.
                    val layoutParams = (binding.completeIcon.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParams.setMargins(
                        0,
                        0,
                        dpToPx(
                            context,
                            12f,
                        ),
                        0,
                    )
                    binding.completeIcon.layoutParams = layoutParams
                }

                is State.Notice -> {
                    binding.errorText.isVisible = true
                    binding.errorIcon.isVisible = true
                    // isGone = true hides the switch (GONE), the same as isVisible = false in the
                    // other branches.
                    binding.switchView.isGone = true

                    binding.errorText.text = value.noticeMessage
                    binding.errorText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_adaptive_error,
                        ),
                    )

                    val layoutParams = (binding.errorIcon.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParams.setMargins(
                        0,
                        0,
                        dpToPx(
                            context,
                            12f,
                        ),
                        0,
                    )
                    binding.errorIcon.layoutParams = layoutParams
                }

                is State.Warning -> {
                    binding.errorText.isVisible = true
                    binding.errorIcon.isVisible = true
                    binding.switchView.isVisible = true

                    binding.errorText.text = value.warningMsg
                    binding.errorText.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.color_adaptive_error,
                        ),
                    )

                    // This zeroes the 12 dp margin that Notice gives the error icon, so going from
                    // Notice to Warning removes that gap.
                    val layoutParams = (binding.errorIcon.layoutParams as ConstraintLayout.LayoutParams)
                    layoutParams.setMargins(0, 0, 0, 0)
                    binding.errorIcon.layoutParams = layoutParams

                    val checkSwitchParams = (binding.switchView.layoutParams as ConstraintLayout.LayoutParams)
                    checkSwitchParams.setMargins(0, 0, 0, 0)
                    binding.switchView.layoutParams = checkSwitchParams
                }

                State.Unchecked -> {
                    binding.errorText.isVisible = false
                    binding.errorIcon.isVisible = false
                    binding.switchView.isVisible = true
                }
            }

            // Only Completed checks the switch and shows the complete icon. Any other state
            // unchecks it, and if the switch was checked this fires checkListener(false).
            val completed = value is State.Completed
            binding.switchView.isChecked = completed
            binding.completeIcon.isVisible = completed
            // A Disabled switch cannot be toggled; any later state enables it again.
            binding.switchView.isEnabled = value !is State.Disabled
        }

    var checkListener: (Boolean) -> Unit = {}
        set(value) {
            field = value
            // The lambda reads checkListener when it runs, so it always calls the latest callback.
            // No switch listener exists until the first assignment.
            binding.switchView.setOnCheckedChangeListener { _, isChecked -> checkListener(isChecked) }
        }

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.completableCheckView,
            DEFAULT_STYLE,
            0,
        ).apply {
            try {
                // Index 0 is the first attribute in the completableCheckView styleable.
                binding.titleText.text = getString(0)
                // Lets links in the state messages respond to taps.
                binding.errorText.movementMethod = LinkMovementMethod.getInstance()
            } finally {
                // recycle runs in finally, so the TypedArray is released even if reading it
                // throws.
                recycle()
            }
        }
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    /**
     * Warning, Notice and Disabled each carry the message shown in the error text. Unchecked and
     * Completed carry none.
     */
    sealed class State {
        object Unchecked : State()
        object Completed : State()
        class Warning(val warningMsg: CharSequence) : State()
        class Notice(val noticeMessage: CharSequence) : State()
        class Disabled(val disabledMessage: CharSequence) : State()
    }

    companion object {
        /**
         * A defStyleAttr of 0 means no theme default style is looked up.
         */
        const val DEFAULT_STYLE = 0
    }
}
