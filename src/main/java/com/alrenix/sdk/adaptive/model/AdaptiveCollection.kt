/*
 * Holds one snapshot of collected readings (analytics flags, location, Wi-Fi network and scan, BLE
 * scan and peripherals, nearby P2P devices, an optional time left, the time zone and a creation
 * time in epoch seconds) and moves it through an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must stay in step field for field, because each nullable field is
 * framed by a presence int and each list also by its size. The update methods never change the
 * receiver; each returns a copy with one analytics flag or the nearby device list replaced.
 * hasValidWifiNetwork, hasValidWifiScan and isWithinThreshold let callers judge whether the
 * snapshot's Wi-Fi data and age are usable.
 */
package com.alrenix.sdk.adaptive.model

import android.net.wifi.p2p.WifiP2pDevice
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import com.google.gson.annotations.SerializedName
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * The timezone and timestamp defaults are evaluated at each construction, so a new instance
 * captures the current default zone and the current epoch second unless the caller passes values.
 */
data class AdaptiveCollection(
    @SerializedName(value = "adaptive_analytics")
    val analytics: AdaptiveAnalytics = AdaptiveAnalytics(),
    val locationCollection: AdaptiveLocation? = null,
    val wifiNetwork: AdaptiveWifiNetwork? = null,
    val wifiServices: List<AdaptiveNetworkService>? = null,
    val bleScan: AdaptiveBleScan? = null,
    val wifiScan: AdaptiveWifiScan? = null,
    val blePeripherals: AdaptiveBleConnections? = null,
    val nearbyDevices: List<AdaptiveP2PDevice>? = null,
    val timeLeft: Long? = null,
    val timezone: AdaptiveTimeZone = AdaptiveTimeZone(
        TimeZone.getDefault().displayName,
        TimeZone.getDefault().id
    ),
    val timestamp: Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
) : Parcelable {

    /**
     * Returns 0, meaning no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Analytics and timezone are non-null, so they are written with no presence flag and must
        // be read unconditionally at the same positions.
        analytics.writeToParcel(dest, flags)

        // Each nullable field writes 0 for null, or 1 followed by its data, so the reader can tell
        // whether anything follows.
        if (locationCollection == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            locationCollection.writeToParcel(dest, flags)
        }

        if (wifiNetwork == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            wifiNetwork.writeToParcel(dest, flags)
        }

        if (wifiServices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Lists write the flag, then the count, then each element, so two services are written
            // as 1, 2, element, element.
            dest.writeInt(wifiServices.size)
            wifiServices.forEach { it.writeToParcel(dest, flags) }
        }

        if (bleScan == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            bleScan.writeToParcel(dest, flags)
        }

        if (wifiScan == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            wifiScan.writeToParcel(dest, flags)
        }

        if (blePeripherals == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            blePeripherals.writeToParcel(dest, flags)
        }

        if (nearbyDevices == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(nearbyDevices.size)
            nearbyDevices.forEach { it.writeToParcel(dest, flags) }
        }

        if (timeLeft == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timeLeft)
        }

        timezone.writeToParcel(dest, flags)
        // The timestamp is written last and read last; reordering any write without matching the
        // reader misaligns every later read.
        dest.writeLong(timestamp)
    }

    companion object {

        private const val WIFI_NAME_UNKNOWN_SSID = "unknown ssid"

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveCollection> {
            override fun createFromParcel(source: Parcel): AdaptiveCollection {
                // Reads follow the exact order of writeToParcel, because a Parcel has no field
                // names and any mismatch shifts all following values.
                val analytics =
                    parcelableCreator<AdaptiveAnalytics>().createFromParcel(source)

                val hasLocationCollection = source.readInt()
                val locationCollection: AdaptiveLocation? =
                    if (hasLocationCollection == 0)
                        null
                    else
                        AdaptiveLocation.CREATOR.createFromParcel(source)

                val hasWifiNetwork = source.readInt()
                val wifiNetwork: AdaptiveWifiNetwork? =
                    if (hasWifiNetwork == 0)
                        null
                    else
                        AdaptiveWifiNetwork.CREATOR.createFromParcel(source)

                val hasWifiServices = source.readInt()
                val wifiServices: MutableList<AdaptiveNetworkService>? =
                    if (hasWifiServices == 0)
                        null
                    else {
                        val readWifiServices = source.readInt()
                        // The list is presized with the count read from the parcel, and exactly
                        // that many elements are then read.
                        val result = ArrayList<AdaptiveNetworkService>(readWifiServices)

                        repeat(readWifiServices) {
                            result.add(AdaptiveNetworkService.CREATOR.createFromParcel(source))
                        }

                        result
                    }

                val hasBleScan = source.readInt()
                val bleScan: AdaptiveBleScan? =
                    if (hasBleScan == 0)
                        null
                    else
                        parcelableCreator<AdaptiveBleScan>().createFromParcel(source)

                val hasWifiScan = source.readInt()
                val wifiScan: AdaptiveWifiScan? =
                    if (hasWifiScan == 0)
                        null
                    else
                        AdaptiveWifiScan.CREATOR.createFromParcel(source)

                val hasBleConnections = source.readInt()
                val blePeripherals: AdaptiveBleConnections? =
                    if (hasBleConnections == 0)
                        null
                    else
                        parcelableCreator<AdaptiveBleConnections>().createFromParcel(source)

                val hasNearbyDevices = source.readInt()
                val nearbyDevices: MutableList<AdaptiveP2PDevice>? =
                    if (hasNearbyDevices == 0)
                        null
                    else {
                        val readNearbyDevices = source.readInt()
                        val result = ArrayList<AdaptiveP2PDevice>(readNearbyDevices)

                        repeat(readNearbyDevices) {
                            result.add(AdaptiveP2PDevice.CREATOR.createFromParcel(source))
                        }

                        result
                    }

                val hasTimeLeft = source.readInt()
                val timeLeft: Long? =
                    if (hasTimeLeft != 0) source.readLong() else null

                val timezone =
                    AdaptiveTimeZone.CREATOR.createFromParcel(source)

                val timestamp = source.readLong()

                return AdaptiveCollection(
                    analytics = analytics,
                    locationCollection = locationCollection,
                    wifiNetwork = wifiNetwork,
                    wifiServices = wifiServices,
                    bleScan = bleScan,
                    wifiScan = wifiScan,
                    blePeripherals = blePeripherals,
                    nearbyDevices = nearbyDevices,
                    timeLeft = timeLeft,
                    timezone = timezone,
                    timestamp = timestamp
                )
            }

            override fun newArray(size: Int): Array<AdaptiveCollection?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns an instance with every default, stamped with the current time and default zone.
         */
        fun newCollection(): AdaptiveCollection {
            return AdaptiveCollection()
        }
    }

    /**
     * True only if wifiNetwork is present, its name is non-null, not blank and not "unknown ssid"
     * in any letter case, and its frequency is non-null; a name of "Unknown SSID" gives false.
     */
    fun hasValidWifiNetwork(): Boolean {
        return with(wifiNetwork) {
            this != null
                    && name != null
                    && name.isNotBlank()
                    && !name.equals(WIFI_NAME_UNKNOWN_SSID, ignoreCase = true)
                    && frequency != null
        }
    }

    /**
     * True only if at least one scan result has a non-blank name that is not "unknown ssid" in any
     * case; an empty or null result list gives false.
     */
    fun hasValidWifiScan(): Boolean {
        return with(wifiScan) {
            this != null && scanResults != null && scanResults.isNotEmpty() &&
                    scanResults.any {
                        it.name.isNotBlank() && !it.name.equals(
                            WIFI_NAME_UNKNOWN_SSID,
                            ignoreCase = true
                        )
                    }
        }
    }

    /**
     * Compares the age in whole seconds with the threshold, inclusive: with timestamp 1000 and now
     * 1030, a threshold of 30 passes and 29 fails. A timestamp in the future gives a negative age,
     * which always passes.
     */
    fun isWithinThreshold(adaptiveTimeThreshold: Int): Boolean {
        return (TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - timestamp) <= adaptiveTimeThreshold
    }

    /**
     * Copies both the outer object and analytics, so the original snapshot and its analytics stay
     * unchanged.
     */
    fun updateBleSettings(settingEnabled: Boolean): AdaptiveCollection {
        return copy(analytics = analytics.copy(btSetting = settingEnabled))
    }

    fun updateBtPermission(permissionGranted: Boolean): AdaptiveCollection {
        return copy(analytics = analytics.copy(btPermission = permissionGranted))
    }

    /**
     * Sets both location permission flags in one copy so they cannot be updated separately through
     * this method.
     */
    fun updateLocationPermission(
        permissionGranted: Boolean,
        isPrecise: Boolean
    ): AdaptiveCollection {
        return copy(
            analytics = analytics.copy(
                locationPermission = permissionGranted,
                locationPrecisePermission = isPrecise
            )
        )
    }

    fun updateLocationSettings(settingEnabled: Boolean): AdaptiveCollection {
        return copy(analytics = analytics.copy(locationSetting = settingEnabled))
    }

    /**
     * Replaces the whole nearby list; an empty input yields an empty list rather than null, which
     * is then parceled as flag 1 and count 0.
     */
    fun updateNearbyDevices(devices: List<WifiP2pDevice>): AdaptiveCollection {
        return copy(
            nearbyDevices = devices.map { AdaptiveP2PDevice.fromWifiP2P(it) }
        )
    }

    fun updateNetworkNearbyPermission(permissionGranted: Boolean): AdaptiveCollection {
        return copy(analytics = analytics.copy(networkPermission = permissionGranted))
    }

    fun updateWifiSettings(wifiEnabled: Boolean): AdaptiveCollection {
        return copy(analytics = analytics.copy(networkSetting = wifiEnabled))
    }
}
