package sensors

import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import app.adaptive2.AdaptiveScanManager
import com.alrenix.sdk.adaptive.model.AdaptiveBleConnections
import com.alrenix.sdk.adaptive.model.AdaptiveBleScan
import com.alrenix.sdk.adaptive.model.AdaptiveConnectedBleDevice
import com.alrenix.sdk.adaptive.model.AdaptiveScannedBle

/**
 * Bluetooth source of the adaptive scan: the devices connected now ([startScan]) and the BLE
 * advertisements seen by the LE scan the scan manager starts with [callback].
 */
object BluetoothHelper {

    /** Implemented by the scan manager that takes the Bluetooth results. */
    interface BluetoothScanCallback

    @JvmField
    var scanManager: BluetoothScanCallback? = null

    @JvmField
    var bluetoothManager: BluetoothManager? = null

    /** Whether the LE scan with [callback] is running. */
    @JvmField
    var scanning: Boolean = false

    @JvmField
    val callback: ScanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            addScanResults(listOf(result))
        }

        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            addScanResults(results)
        }
    }

    /**
     * Records the Bluetooth devices connected now (GATT profile) in the collection. The caller has
     * checked the Bluetooth permissions.
     */
    @JvmStatic
    fun startScan(context: Context) {
        if (scanManager == null) return
        val manager = bluetoothManager ?: context.getSystemService(BluetoothManager::class.java) ?: return
        val devices = try {
            manager.getConnectedDevices(BluetoothProfile.GATT)
        } catch (e: SecurityException) {
            emptyList()
        }
        AdaptiveScanManager.collection = AdaptiveScanManager.collection.copy(
            blePeripherals = AdaptiveBleConnections(devices.map { AdaptiveConnectedBleDevice.fromBluetoothDevice(it) })
        )
        AdaptiveScanManager.notifyListeners()
    }

    /** Stops the LE scan if it runs. */
    @JvmStatic
    fun stopScan() {
        if (!scanning) return
        try {
            bluetoothManager?.adapter?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: SecurityException) {
        }
        scanning = false
    }

    /** A device seen again replaces its earlier entry, so each address is listed once. */
    private fun addScanResults(results: List<ScanResult>) {
        if (scanManager == null) return
        val seen = results.map { AdaptiveScannedBle.fromScannedBle(it) }
        val addresses = seen.map { it.address }.toSet()
        val earlier = AdaptiveScanManager.collection.bleScan?.scanResults.orEmpty().filter { it.address !in addresses }
        AdaptiveScanManager.collection =
            AdaptiveScanManager.collection.copy(bleScan = AdaptiveBleScan(earlier + seen))
        AdaptiveScanManager.notifyListeners()
    }
}
