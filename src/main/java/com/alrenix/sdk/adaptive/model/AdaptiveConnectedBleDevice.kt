/*
 * Wraps a connected Bluetooth device's name and address, plus a timestamp, into a Parcelable
 * value. fromBluetoothDevice builds one from a BluetoothDevice, and timestamp defaults to
 * getTimestampInSeconds() at construction. writeToParcel flattens the three fields, and CREATOR
 * rebuilds them through the Parcel constructor, which must read the fields in the order they are
 * written.
 */
package com.alrenix.sdk.adaptive.model

import android.bluetooth.BluetoothDevice
import android.os.Parcel
import android.os.Parcelable

data class AdaptiveConnectedBleDevice(
        val name: String?,
        val address: String,
        val timestamp: Long = getTimestampInSeconds()
) : Parcelable {

    /**
     * Reads name, address and timestamp in write order; a null address throws here, while name may
     * stay null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readLong())


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @Suppress("deprecation")
        fun fromBluetoothDevice(device: BluetoothDevice) =
                AdaptiveConnectedBleDevice(
                        name = device.name,
                        address = device.address,
                )


        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveConnectedBleDevice> {
            override fun createFromParcel(parcel: Parcel): AdaptiveConnectedBleDevice {
                return AdaptiveConnectedBleDevice(parcel)
            }

            override fun newArray(size: Int): Array<AdaptiveConnectedBleDevice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
