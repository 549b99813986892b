package app.wifi

import com.alrenix.sdk.adaptive.model.AdaptiveWifiNetwork
import com.alrenix.sdk.adaptive.model.AdaptiveWifiNetworkHost
import app.adaptive2.AdaptiveScanManager
import kotlin.jvm.internal.Ref
import java.net.InetAddress
import java.util.ArrayList

/**
 * A class that represents a worker for scanning a subnet for reachable hosts.
 *
 * @param counter A counter that is incremented for each scanned host.
 * @param subnet The address of the single host to probe.
 * @param hosts An array list of reachable hosts found during the scan.
 */
class SubnetScanWorker(
    private val counter: Ref.IntRef,
    private val subnet: String,
    private val hosts: ArrayList<InetAddress>
) {
    /**
     * Probes the address and, if it is reachable, adds it to the list of reachable hosts
     * and publishes the updated list.
     */
    fun run() {
        // The count goes up before the probe, so unreachable addresses are counted too.
        counter.element++
        val addr = InetAddress.getByName(subnet)
        // Wait at most 500 ms for the host to answer
        if (addr.isReachable(500)) {
            hosts.add(addr)
            // With no listener the host stays in hosts but nothing is published; a later reachable
            // host publishes the full list, this one included.
            val adaptiveScanManager = (WifiScanner.scanListener ?: return) as AdaptiveScanManager
            val wifiNetwork = AdaptiveScanManager.peekCollection().wifiNetwork
            // reachableHosts is rebuilt from all of hosts each time, so it replaces the previous
            // list rather than appending to it.
            AdaptiveScanManager.peekCollection(
                AdaptiveScanManager.peekCollection().copy(
                    wifiNetwork = if (wifiNetwork != null) {
                        wifiNetwork.copy(
                            connectedDevices = hosts.map { AdaptiveWifiNetworkHost(it.hostName, it.hostAddress) }
                        )
                    } else {
                        AdaptiveWifiNetwork(
                            connectedDevices = hosts.map { AdaptiveWifiNetworkHost(it.hostName, it.hostAddress) }
                        )
                    }
                )
            )
            adaptiveScanManager.notifyListeners()
        }
    }
}
