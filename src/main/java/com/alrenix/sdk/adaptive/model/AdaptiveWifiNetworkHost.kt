/*
 * Holds one host's name and optional address and parcels them as two strings. A host writes no
 * presence flag of its own, so the containing network's reader consumes exactly two strings per
 * host.
 */
package com.alrenix.sdk.adaptive.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptiveWifiNetworkHost(val name: String, val address: String?) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(address)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveWifiNetworkHost> {
            override fun createFromParcel(parcel: Parcel): AdaptiveWifiNetworkHost {
                // Name is required, so a null name string in the parcel throws here, while a null
                // address is kept.
                return AdaptiveWifiNetworkHost(parcel.readString()!!, parcel.readString())
            }

            override fun newArray(size: Int): Array<AdaptiveWifiNetworkHost?> {
                return arrayOfNulls(size)
            }

        }
    }
}
