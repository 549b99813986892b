/*
 * Holds a Wi-Fi network's name, frequency, optional connected hosts and a timestamp, and moves it
 * through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because a Parcel is read back in the order it was written. fromWifiInfo builds
 * an instance from the platform's WifiInfo and leaves connectedDevices null. Each host is written
 * and read by AdaptiveWifiNetworkHost's own parcel code.
 */
package com.alrenix.sdk.adaptive.model

import android.net.wifi.WifiInfo
import android.os.Parcel
import android.os.Parcelable

data class AdaptiveWifiNetwork(
    val name: String? = null,
    val frequency: Int? = null,
    val connectedDevices: List<AdaptiveWifiNetworkHost>? = null,
    val timestamp: Long = getTimestampInSeconds()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is written as an int flag (0 for null, 1 for present) followed by its
     * value. For example, frequency 2412 with two hosts writes name, 1, 2412, 1, 2, then each
     * host's two strings, then the timestamp.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            if (frequency == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(frequency)
            }
            if (connectedDevices == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(connectedDevices.size)
                for (host in connectedDevices) {
                    host.writeToParcel(parcel, flags)
                }
            }
            writeLong(timestamp)
        }
    }

    companion object {
        fun fromWifiInfo(wifiInfo: WifiInfo): AdaptiveWifiNetwork {
            // Every double quote is removed and the "<unknown ssid>" placeholder is renamed, so
            // "\"Home\"" becomes Home; timestamp falls back to its getTimestampInSeconds default.
            val ssid = wifiInfo.ssid.replace("\"", "").replace("<unknown ssid>", "unknown ssid")
            val frequency = wifiInfo.frequency
            return AdaptiveWifiNetwork(name = ssid, frequency = frequency)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveWifiNetwork> {
            override fun createFromParcel(parcel: Parcel): AdaptiveWifiNetwork {
                // Each flag is read before its value, and any nonzero flag counts as present.
                return AdaptiveWifiNetwork(
                    name = parcel.readString(),
                    frequency = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    connectedDevices = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The stored count tells how many hosts to read, and they are rebuilt in
                        // their written order.
                        val size = parcel.readInt()
                        val array = mutableListOf<AdaptiveWifiNetworkHost>()
                        for (i in 0 until size) {
                            AdaptiveWifiNetworkHost.CREATOR.createFromParcel(parcel)
                                ?.let { array.add(it) }
                        }
                        array
                    },
                    timestamp = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<AdaptiveWifiNetwork?> {
                return arrayOfNulls(size)
            }

        }
    }
}
