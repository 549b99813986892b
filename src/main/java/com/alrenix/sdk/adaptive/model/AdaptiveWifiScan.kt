/*
 * Wraps an optional list of Wi-Fi scan results and parcels it. A presence flag comes first, then a
 * count, then each result through AdaptiveWifiScanResult's own writer and CREATOR. The reader uses
 * that count to know how many results to read.
 */
package com.alrenix.sdk.adaptive.model

import android.os.Parcel
import android.os.Parcelable

data class AdaptiveWifiScan(
    val scanResults: List<AdaptiveWifiScanResult>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null list writes only 0, while an empty list writes 1 then 0. The two therefore read back
     * as null and as an empty list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (scanResults == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(scanResults.size)
                for (scanResult in scanResults) {
                    scanResult.writeToParcel(parcel, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveWifiScan> {
            override fun createFromParcel(parcel: Parcel): AdaptiveWifiScan {
                return AdaptiveWifiScan(
                    scanResults = if (parcel.readInt() == 0) {
                        null
                    } else {
                        // The loop makes one AdaptiveWifiScanResult read for each result that was
                        // written.
                        val size = parcel.readInt()
                        val array = mutableListOf<AdaptiveWifiScanResult>()
                        for (i in 0 until size) {
                            AdaptiveWifiScanResult.CREATOR.createFromParcel(parcel)
                                ?.let { array.add(it) }
                        }
                        array
                    }
                )
            }

            override fun newArray(size: Int): Array<AdaptiveWifiScan?> {
                return arrayOfNulls(size)
            }

        }
    }
}
