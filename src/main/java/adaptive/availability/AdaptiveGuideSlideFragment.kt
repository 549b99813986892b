/*
 * Shows one page of the adaptive walkthrough, picking one of three fixed slides by the position
 * argument. onCreateView inflates the binding, reads the position, looks the slide up in the
 * lazily built list and fills in the title, message and image. It then sizes the image to a share
 * of the screen height.
 */
package adaptive.availability

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.efgbank.digitalkey.R
import databinding.AdaptiveGuideSlideBinding

class AdaptiveGuideSlideFragment : Fragment() {
    data class WalkthroughData(val title: String, val message: String, val icon: Int)

    /**
     * Built on first access in onCreateView, so getString runs only once the fragment has a
     * context; valid positions are 0 to 2.
     */
    private val slides by lazy{
        listOf(
            WalkthroughData(
                title = getString(R.string.adaptive_walkthrough_page_1_title),
                message = getString(R.string.adaptive_walkthrough_page_1_message),
                icon = R.drawable.adaptive_walkthrough_screen_1
            ),
            WalkthroughData(
                title = getString(R.string.adaptive_walkthrough_page_2_title),
                message = getString(R.string.adaptive_walkthrough_page_2_message),
                icon = R.drawable.adaptive_walkthrough_screen_2
            ),
            WalkthroughData(
                title = getString(R.string.adaptive_walkthrough_permissions_title),
                message = getString(R.string.adaptive_walkthrough_permissions_subtitle),
                icon = 0
            )
        )
    }

    private lateinit var binding: AdaptiveGuideSlideBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AdaptiveGuideSlideBinding.inflate(layoutInflater, container, false)

        // A missing arguments bundle or key falls back to the first slide, and a position above 2
        // makes the list lookup throw.
        val position = arguments?.getInt(ARG_POSITION) ?: 0
        val slide = slides[position]
        with(binding) {
            title.setText(slide.title)
            message.setText(slide.message)
            image.setImageResource(slide.icon)

            val heightInPixels = requireContext().resources.displayMetrics.heightPixels

            // Sets the image height to 40 percent of the display height, so 2000 pixels gives 800,
            // and reassigning layoutParams applies the new height.
            image.layoutParams = (image.layoutParams as ConstraintLayout.LayoutParams).apply {
                height = (heightInPixels * 0.4f).toInt()
            }
        }
        return binding.root
    }

    companion object {
        private const val ARG_POSITION = "EXTRA_POSITION"
    }
}
