/*
 * Turns a Bluetooth LE ScanResult into a Parcelable record of the device name, the address and a
 * wall-clock timestamp. fromScannedBle does the time conversion and the name fallback.
 * writeToParcel and the Parcel constructor keep the name, address, timestamp order that CREATOR
 * relies on.
 */
package com.alrenix.sdk.adaptive.model

import android.bluetooth.le.ScanResult
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import gj.ScanResultFilter
import java.util.concurrent.TimeUnit

data class AdaptiveScannedBle(
        val name: String?,
        val address: String,
        val timestamp: Long
) : Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            parcel.readLong())

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(address)
        out.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * currentTimeMillis minus elapsedRealtime gives the wall-clock time of boot, and the
         * scan's boot-relative time is added to it. For example, 1,000,000 ms now, 400,000 ms
         * since boot and a scan at 350,000 ms give 950,000 ms, fifty seconds ago.
         */
        fun fromScannedBle(scanResult: ScanResult): AdaptiveScannedBle {
            // Convert the scan's boot-relative time into wall-clock time
            val scanTimestamp = ScanResultFilter.millisToSeconds(
                    System.currentTimeMillis() - SystemClock.elapsedRealtime() + TimeUnit.NANOSECONDS.toMillis(scanResult.timestampNanos))
            // A device without a name is stored as the text "null", not as a null reference.
            return AdaptiveScannedBle(name = scanResult.device.name ?: "null",
                    address = scanResult.device.address,
                    timestamp = scanTimestamp)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveScannedBle> {
            override fun createFromParcel(parcel: Parcel): AdaptiveScannedBle {
                return AdaptiveScannedBle(parcel)
            }

            override fun newArray(size: Int): Array<AdaptiveScannedBle?> {
                return arrayOfNulls(size)
            }
        }
    }
}
