/*
 * Records each resolved network service in the shared scan collection and notifies listeners, then
 * calls the discoverer's resolveNext, which happens after both success and failure.
 */
package app.wifi

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import app.adaptive2.AdaptiveScanManager
import com.alrenix.sdk.adaptive.model.AdaptiveNetworkService

/**
 * `WifiServiceResolver` is a class that implements the `ResolveListener` interface.
 *
 * @property discoverer The instance of `NsdDiscoverer` associated with this resolver.
 */
class WifiServiceResolver(private val discoverer: NsdDiscoverer) :
    NsdManager.ResolveListener {
    override fun onServiceResolved(service: NsdServiceInfo) {
        discoverer.discoveredServices.add(service)
        val networkServices = AdaptiveScanManager.peekCollection().wifiServices.orEmpty()
        // orEmpty treats a missing list as empty, so the first resolved service yields a one-item
        // list.
        val updatedServices = networkServices + AdaptiveNetworkService.fromNsdService(service)
        // The whole collection is replaced by a copy, so only wifiServices changes.
        AdaptiveScanManager.peekCollection(
            AdaptiveScanManager.peekCollection().copy(wifiServices = updatedServices)
        )
        AdaptiveScanManager.notifyListeners()
        NsdDiscoverer.resolveNext(discoverer)
    }

    override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
        // Failure skips recording but still calls resolveNext.
        NsdDiscoverer.resolveNext(discoverer)
    }
}
