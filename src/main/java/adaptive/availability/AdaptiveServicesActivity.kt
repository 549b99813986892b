/*
 * Shows a list of services and whether each has adaptive access granted, in a RecyclerView under a
 * toolbar whose back button finishes the screen. onCreate inflates the layout, sets the title,
 * attaches the adapter and then runs a load continuation on the lifecycle scope, passing this
 * activity. The adapter uses each item's type ordinal as its view type and creates a header or
 * service holder to match. Header rows show a String; service rows show an account's name,
 * username, logo and a granted or denied icon.
 */
package adaptive.availability

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.overlay.BaseActivity
import app.ui.ActivityRecyclerviewBinding
import app.ui.ItemServiceStatusBinding
import coil.load
import coil.request.CachePolicy
import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.model.Account
import kotlinx.coroutines.launch
import app.holder.ServiceHolder

class AdaptiveServicesActivity : BaseActivity() {
    companion object {}

    private lateinit var binding: ActivityRecyclerviewBinding
    @JvmField
    internal val adapter: ListAdapter<AdaptiveServiceItem, *> = ServiceAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecyclerviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initToolbar()
        supportActionBar?.hide()
        binding.toolbarLayout.toolbarTitle.text = getString(R.string.adaptive_services_enabled_option_title)
        // The !! throws if the inflated layout has no toolbar_back_button view.
        findViewById<View>(R.id.toolbar_back_button)!!.setOnClickListener { finish() }

        binding.recyclerView.adapter = adapter

        // Running on lifecycleScope cancels the load when the activity is destroyed.
        lifecycleScope.launch { AdaptiveServicesLoadDataContinuation(this@AdaptiveServicesActivity, null).invokeSuspend(Unit) }
    }

    private class ServiceAdapter : ListAdapter<AdaptiveServiceItem, ServiceViewHolder>(DIFF_CALLBACK) {
        companion object {
            private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AdaptiveServiceItem>() {
                // Identity is the type alone, so any two SERVICE items count as the same item and
                // their differences are reported as content changes.
                override fun areItemsTheSame(old: AdaptiveServiceItem, new: AdaptiveServiceItem) = old.type == new.type
                override fun areContentsTheSame(old: AdaptiveServiceItem, item2: AdaptiveServiceItem) = old == item2
            }
        }

        /**
         * This is always false, so every service card gets zero elevation.
         */
        private val elevationEnabled = false

        override fun getItemViewType(position: Int): Int {
            // onCreateViewHolder turns this back into an enum with values()[viewType], for example
            // 0 gives HEADER and 1 gives SERVICE.
            return getItem(position).type.ordinal
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
            return when (AdaptiveServiceItemType.values()[viewType]) {
                AdaptiveServiceItemType.HEADER -> ServiceViewHolder.HeaderViewHolder(
                    ServiceHolder.inflate(LayoutInflater.from(parent.context), parent)
                )
                AdaptiveServiceItemType.SERVICE -> {
                    val binding = ItemServiceStatusBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                    if (!elevationEnabled) {
                        binding.serviceCard.elevation = 0f
                    }
                    ServiceViewHolder.ServiceItemViewHolder(binding)
                }
            }
        }

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
            holder.bind(getItem(position))
        }
    }

    private abstract class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: AdaptiveServiceItem)

        class HeaderViewHolder(val binding: ServiceHolder) : ServiceViewHolder(binding.root) {
            override fun bind(item: AdaptiveServiceItem) {
                // Throws ClassCastException if a HEADER item's data is not a String.
                binding.title.text = item.data as String
            }
        }

        class ServiceItemViewHolder(val binding: ItemServiceStatusBinding) : ServiceViewHolder(binding.root) {
            override fun bind(item: AdaptiveServiceItem) {
                // If data is not an AdaptiveServiceInfo, bind returns early and the recycled views
                // keep the previous row's text and icons.
                val (account, adaptiveEnabled) = item.data as? AdaptiveServiceInfo ?: return

                binding.titleText.text = account.serviceName
                binding.subtitleText.text = account.username

                with(binding.serviceIcon) {
                    // The logo is cached on disk and in memory, and the default logo is shown
                    // while loading and if loading fails.
                    load(account.serviceLogo) {
                        diskCachePolicy(CachePolicy.ENABLED)
                        memoryCachePolicy(CachePolicy.ENABLED)
                        placeholder(R.drawable.default_service_logo)
                        error(R.drawable.default_service_logo)
                    }
                }

                binding.statusIcon.setImageResource(
                    if (adaptiveEnabled) R.drawable.adaptive_permission_granted
                    else R.drawable.adaptive_permission_denied
                )
            }
        }
    }

    data class AdaptiveServiceInfo(
        val account: Account,
        val adaptiveEnabled: Boolean
    )

    enum class AdaptiveServiceItemType { HEADER, SERVICE }

    /**
     * The expected class of data depends on type: String for HEADER, AdaptiveServiceInfo for
     * SERVICE.
     */
    data class AdaptiveServiceItem(val type: AdaptiveServiceItemType, val data: Any)
}
