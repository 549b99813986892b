package app.adaptive2

import android.Manifest
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.nsd.NsdManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.os.Build
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import app.adaptive.CollectionConsumer
import app.adaptive.CollectionSink
import sensors.BluetoothHelper
import sensors.LocationHelper
import sensors.ScanStorage
import app.permissions.hasBtConnectPermission
import app.permissions.hasBtScanPermission
import app.permissions.hasLocationPermission
import app.permissions.hasNetworkNearbyPermission
import app.wifi.NoOpActionListener
import app.wifi.NsdDiscoveryListener
import app.wifi.NsdDiscoverer
import app.wifi.SubnetScanWorker
import app.wifi.WifiDirectMonitor
import app.wifi.WifiNetworkCallback
import app.wifi.WifiScanner
import com.alrenix.sdk.adaptive.model.AdaptiveCollection
import com.alrenix.sdk.adaptive.model.AdaptiveWifiNetwork
import com.alrenix.sdk.adaptive.model.AdaptiveWifiScan
import com.alrenix.sdk.adaptive.model.AdaptiveWifiScanResult
import kotlin.jvm.internal.Ref
import java.net.Inet4Address
import java.net.InetAddress
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

object AdaptiveScanManager : LocationHelper.LocationCallback, BluetoothHelper.BluetoothScanCallback,
    WifiScanner.ScanListener {
    /**
     * Current timer for scan counting down. Counts down from 10s to 0.
     */
    private var timer: CountDownTimer? = null

    /**
     * Whether the current collection has already been published to the listeners.
     */
    private var published: Boolean = false

    /**
     * Last published collection, reused while it is within the configured time threshold.
     */
    private var publishedCollection: AdaptiveCollection? = null

    /**
     * Current collection that could be used for multiple different calls to the listeners.
     */
    var collection = AdaptiveCollection.newCollection()

    fun peekCollection(): AdaptiveCollection = collection

    fun peekCollection(updated: AdaptiveCollection) {
        collection = updated
    }

    /**
     * List of current collection listeners to notify of updated collection bodies.
     * All listeners are notified at the end of the scan cycle (once the 10s timer has expired).
     * This list will be cleared after the timer has expired.
     */
    private val listeners = mutableSetOf<CollectionConsumer>()

    /**
     * List of update listeners that will be notified with each updated collection body.
     */
    private val updateListeners = mutableSetOf<CollectionSink>()

    /** The two listener sets, as the adaptive auth flow registers into them. */
    val collectionConsumers: MutableSet<CollectionConsumer> get() = listeners

    val collectionSinks: MutableSet<CollectionSink> get() = updateListeners

    /**
     * Current single listener that will be notified at the end of the scan cycle (once the 10s timer has expired).
     */
    @JvmField
    var singleListener: CollectionConsumer? = null

    /**
     * Current single update listener that will be notified with every updated collection body.
     */
    @JvmField
    var updateListener: CollectionSink? = null

    /**
     * Reads cached configuration items from shared preferences.
     */
    lateinit var storageHelper: ScanStorage

    /**
     * Handles WiFi Direct discovery.
     */
    @JvmField
    var p2pHelper: WifiDirectMonitor? = null

    /**
     * Handles network service discovery.
     */
    lateinit var nsdHelper: NsdDiscoverer

    /**
     * Starts a new scan cycle. Without [enable], a still valid published collection is reused
     * and nothing happens while a scan is running; with [enable], a running scan is restarted.
     */
    fun setScanning(context: Context, enable: Boolean) {
        // A running cycle is left alone unless enable is set; with enable, every active source is
        // stopped first so the restart begins from a clean state.
        if (timer != null || enable) {
            if (!enable) {
                return
            }
            timer?.cancel()
            timer = null
            WifiScanner.enabled = false
            WifiScanner.scanInProgress = false
            WifiScanner.resultsFlow?.cancel(CancellationException("Cancel"))
            nsdHelper.stopDiscovery()
            BluetoothHelper.stopScan()
            if (LocationHelper.requesting) {
                LocationHelper.locationManager?.removeUpdates(LocationHelper.listener)
                LocationHelper.requesting = false
            }
        } else {
            // Reuse path: a collection published within the threshold (30 by default) and holding
            // both a valid Wi-Fi scan and a valid network is handed out again without scanning.
            val next = publishedCollection
            if (next?.isWithinThreshold(
                    storageHelper.prefs.getInt(
                        "PREF_ADAPTIVE_TIME_THRESHOLD",
                        30
                    )
                ) == true
            ) {
                if (publishedCollection?.hasValidWifiScan() == true && publishedCollection?.hasValidWifiNetwork() == true) {
                    collection = publishedCollection!!
                    // Clearing published while timer is null makes the next notifyListeners call
                    // publish to the end-of-cycle listeners right away.
                    published = false
                    notifyListeners()
                    return
                }
            }
        }
        startScanning(context)
    }

    /**
     * Called when the connected Wi-Fi network information has changed.
     */
    override fun onWifiInfoChanged(wifiInfo: WifiInfo) {
        collection = collection.copy(wifiNetwork = AdaptiveWifiNetwork.fromWifiInfo(wifiInfo))
        collection.updateWifiSettings(WifiScanner.wifiManager?.isWifiEnabled == true)
        notifyListeners()
    }

    private fun startScanning(context: Context) {
        // Resetting the collection and published and starting the timer before any source reports
        // keeps early callbacks on the update path instead of publishing a half-filled collection.
        collection = AdaptiveCollection.newCollection()
        published = false
        timer = ScanCountdown().also { it.start() }
        collection = collection.updateLocationSettings(LocationHelper.isEnabled())
        collection = collection
            .updateBleSettings(BluetoothHelper.bluetoothManager?.adapter?.isEnabled == true)
            .updateWifiSettings(WifiScanner.isWifiEnabled())
        // On Android 13 and later, the nearby-network and Bluetooth permission states are recorded
        // only once they have been requested; on 12 the nearby state is always recorded; before 12
        // Bluetooth needs no runtime permission, so it is recorded as granted and scanning starts
        // unchecked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (storageHelper.appPrefs.getBoolean("pref_adaptive_permission_wifi_requested", false)) {
                collection = collection.updateNetworkNearbyPermission(hasNetworkNearbyPermission(context))
            }
            if (storageHelper.appPrefs.getBoolean("pref_adaptive_permission_bt_requested", false)) {
                collection = collection.updateBtPermission(hasBtScanPermission(context) && hasBtConnectPermission(context))
            }
            if (hasBtScanPermission(context) && hasBtConnectPermission(
                    context
                )
            ) {
                BluetoothHelper.startScan(context)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (storageHelper.appPrefs.getBoolean("pref_adaptive_permission_bt_requested", false)) {
                collection = collection.updateBtPermission(hasBtScanPermission(context) && hasBtConnectPermission(context))
            }
            collection = collection.updateNetworkNearbyPermission(hasNetworkNearbyPermission(context))
            if (hasBtScanPermission(context) && hasBtConnectPermission(
                    context
                )
            ) {
                BluetoothHelper.startScan(context)
            }
        } else {
            collection = collection
                .updateBtPermission(true)
                .updateNetworkNearbyPermission(hasNetworkNearbyPermission(context))
            BluetoothHelper.startScan(context)
        }
        if (storageHelper.appPrefs.getBoolean("pref_adaptive_permission_loc_requested", false)) {
            val fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            collection = collection.updateLocationPermission(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fineLocation
                } else {
                    fineLocation || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                },
                fineLocation
            )
        }
        if (hasLocationPermission(context)) {
            if (!LocationHelper.requesting) {
                LocationHelper.requesting = true
                val hc = Criteria().apply {
                    accuracy = Criteria.ACCURACY_FINE
                    horizontalAccuracy = Criteria.ACCURACY_HIGH
                }
                var success = false
                val provider =
                    LocationHelper.locationManager?.getBestProvider(hc, true)
                if (provider != null) {
                    LocationHelper.locationManager?.apply {
                        // Updates at most every 2000 ms and only after moving at least 50 m.
                        requestLocationUpdates(
                            provider,
                            2000L,
                            50f,
                            LocationHelper.listener
                        )
                        success = true
                    }
                }
                if (!success) {
                    LocationHelper.requesting = false
                    Throwable("No location providers available on device")
                }
            }
        }
        if (hasNetworkNearbyPermission(context)) {
            if (LocationHelper.isEnabled()) {
                if (!WifiScanner.scanInProgress) {
                    WifiScanner.scanInProgress = true
                    // If the platform refuses a new scan, the last available results are
                    // dispatched at once so the cycle still gets a Wi-Fi scan.
                    if (WifiScanner.wifiManager?.startScan() != true) {
                        WifiScanner.dispatchScanResults()
                    }
                }
                // BLE scanning runs only with nearby-network permission and location enabled; an
                // empty filter list with CALLBACK_TYPE_ALL_MATCHES reports every advertisement
                // seen.
                if (hasBtConnectPermission(context) && !BluetoothHelper.scanning) {
                    BluetoothHelper.scanning = true
                    BluetoothHelper.bluetoothManager?.adapter?.bluetoothLeScanner?.startScan(
                        emptyList(),
                        ScanSettings.Builder().setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                            .build(),
                        BluetoothHelper.callback
                    )
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WifiScanner.connectivityManager?.requestNetwork(
                NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(),
                WifiNetworkCallback()
            )
        } else {
            // Before Android 12, the current connection info is read directly instead of through a
            // network callback.
            val wInfo = WifiScanner.wifiManager?.connectionInfo
            // Without connection info or a listener to take it, the Wi-Fi network is cleared.
            if (wInfo == null || WifiScanner.scanListener?.onWifiInfoChanged(wInfo) == null) {
                WifiScanner.scanListener?.let {
                    collection = collection.copy(wifiNetwork = null)
                    collection.updateWifiSettings(WifiScanner.wifiManager?.isWifiEnabled == true)
                    notifyListeners()
                }
            }
        }
        // If no IPv4 address is found, enabled stays true, so later cycles skip the subnet probe
        // until a forced restart resets it.
        if (!WifiScanner.enabled) {
            WifiScanner.enabled = true
            WifiScanner.connectivityManager?.activeNetwork?.let { network ->
                WifiScanner.connectivityManager?.getLinkProperties(network)?.let { props ->
                    props.linkAddresses.firstOrNull { linkAddresses -> linkAddresses.address is Inet4Address }
                        ?.run {
                            address.hostAddress?.let { ip ->
                                val subnet = ip.substringBeforeLast(".")
                                val hosts = arrayListOf<InetAddress>()
                                val token = Ref.IntRef()
                                // Probes the first 50 hosts of the local IPv4 subnet.
                                for (i in 1..50) {
                                    val host = subnet.plus(".$i")
                                    try {
                                        // Each probe overwrites resultsFlow, so afterwards it
                                        // refers only to the last task started.
                                        WifiScanner.resultsFlow =
                                            GlobalScope.async(Dispatchers.IO) {
                                                SubnetScanWorker(
                                                    token,
                                                    host,
                                                    hosts
                                                ).run()
                                            }
                                    } catch (e: Exception) {
                                    }
                                }
                                WifiScanner.enabled = false
                            }
                        }
                }
            }
        }
        // Stopping first keeps a listener from a previous cycle from remaining registered next to
        // the new one.
        nsdHelper.stopDiscovery()
        NsdDiscoveryListener(nsdHelper).also { nsdHelper.registrationListener = it }
            .run {
                // The DNS-SD meta-query "_services._dns-sd._udp" enumerates the service types
                // advertised on the local network rather than one specific service.
                nsdHelper.nsdManager?.discoverServices(
                    "_services._dns-sd._udp",
                    NsdManager.PROTOCOL_DNS_SD,
                    this
                )
            }
        p2pHelper?.let { helper ->
            helper.wifiP2pManager?.discoverPeers(helper.channel, NoOpActionListener())
        }
    }

    /**
     * Notifies all the listeners of an updated collection.
     */
    fun notifyListeners() {
        // Publishing happens once per cycle, only after the timer has been cleared; while it runs,
        // only update listeners receive the collection. Both listener sets are emptied after
        // publishing, but singleListener and updateListener stay set.
        if (timer == null && !published) {
            published = true
            publishedCollection = collection
            listeners.forEach { it.onCollection(collection) }
            singleListener?.onCollection(collection)
            listeners.clear()
            updateListeners.clear()
            return
        }
        updateListener?.onCollection(collection)
        updateListeners.forEach { it.onCollection(collection) }
    }

    /**
     * Called whenever Wi-Fi access points have been detected.
     */
    override fun onScanResults(scanResults: List<ScanResult>) {
        // An existing Wi-Fi scan is copied with the new results so its other fields are kept; a
        // new scan is created only when the collection has none yet.
        collection.wifiScan?.copy(scanResults.map { AdaptiveWifiScanResult.fromScanResult(it) }).also {
            if (it != null) {
                collection = collection.copy(wifiScan = it)
                notifyListeners()
                return
            }
        } ?: AdaptiveWifiScan(scanResults.map { AdaptiveWifiScanResult.fromScanResult(it) }).also {
            collection = collection.copy(wifiScan = it)
            notifyListeners()
        }
    }

    /**
     * 10 s total with 1 s ticks, so timeLeft steps down roughly from 9000 towards 1000 ms before
     * onFinish sets it to 0.
     */
    private class ScanCountdown : CountDownTimer(10_000L, 1_000L) {

        /**
         * Currently counting down from 10s --> 1s at 1s intervals. Decrements the time left
         * on each cycle and notifies listeners.
         */
        override fun onTick(millisUntilFinished: Long) {
            collection = collection.copy(timeLeft = millisUntilFinished)
            notifyListeners()
        }

        /**
         * Called once the 10s has finished.
         */
        override fun onFinish() {
            collection = collection.copy(timeLeft = 0L)
            nsdHelper.stopDiscovery()
            BluetoothHelper.stopScan()
            // timer must be null before notifyListeners, otherwise the final collection would go
            // only to update listeners and never be published.
            timer = null
            notifyListeners()
        }

    }

}
