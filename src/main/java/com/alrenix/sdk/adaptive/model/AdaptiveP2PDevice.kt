/*
 * Packages a Wi-Fi Direct peer's name, address and primary device type into a Parcelable value,
 * with a timestamp that defaults to getTimestampInSeconds() at construction. fromWifiP2P maps a
 * WifiP2pDevice onto it and leaves timestamp at that default. CREATOR restores instances through
 * the Parcel constructor, which mirrors writeToParcel's field order.
 */
package com.alrenix.sdk.adaptive.model

import android.net.wifi.p2p.WifiP2pDevice
import android.os.Parcel
import android.os.Parcelable

data class AdaptiveP2PDevice(
        val name: String?,
        val address: String,
        val primaryType: String,
        val timestamp: Long = getTimestampInSeconds()
) : Parcelable {

    /**
     * The order is name, address, primaryType, timestamp; address and primaryType use !!, so a
     * null in either throws while rebuilding.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeString(primaryType)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveP2PDevice> {
            override fun createFromParcel(parcel: Parcel): AdaptiveP2PDevice {
                return AdaptiveP2PDevice(parcel)
            }

            override fun newArray(size: Int): Array<AdaptiveP2PDevice?> {
                return arrayOfNulls(size)
            }
        }

        fun fromWifiP2P(
                device: WifiP2pDevice
        ) =
                AdaptiveP2PDevice(
                        name = device.deviceName,
                        address = device.deviceAddress,
                        primaryType = device.primaryDeviceType
                )
    }
}
