/*
 * Captures a platform Location as a Parcelable value holding the provider, coordinates, altitude,
 * a seconds-scaled timestamp and horizontal accuracy. fromLocation is the entry point from
 * Android. The Parcel constructor and writeToParcel are a matched pair that must keep the same
 * field order for CREATOR to restore an equal object.
 */
package com.alrenix.sdk.adaptive.model

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import gj.ScanResultFilter

data class AdaptiveLocation(
        val provider: String,
        val lat: Double,
        val lon: Double,
        val altitude: Double,
        val timestamp: Long,
        val accuracyHorizontal: Float,
) : Parcelable {

    /**
     * Reads in the order writeToParcel writes: a string, three doubles, a long and a float; a null
     * provider throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readDouble(),
            parcel.readLong(),
            parcel.readFloat())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(provider)
        parcel.writeDouble(lat)
        parcel.writeDouble(lon)
        parcel.writeDouble(altitude)
        parcel.writeLong(timestamp)
        parcel.writeFloat(accuracyHorizontal)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * A missing provider becomes "N/A", so the non-null field always holds text.
         * location.time, in epoch milliseconds, passes through ScanResultFilter.millisToSeconds
         * before it is stored.
         */
        fun fromLocation(location: Location) =
                AdaptiveLocation(
                        provider = location.provider ?: "N/A",
                        lat = location.latitude,
                        lon = location.longitude,
                        altitude = location.altitude,
                        timestamp = ScanResultFilter.millisToSeconds(location.time),
                        accuracyHorizontal = location.accuracy
                )

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveLocation> {
            override fun createFromParcel(parcel: Parcel): AdaptiveLocation {
                return AdaptiveLocation(parcel)
            }

            override fun newArray(size: Int): Array<AdaptiveLocation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
