/*
 * Turns a platform ScanResult into a parcelable record of name, address and timestamp, and parcels
 * it as string, string, long. fromScanResult picks the name source by API level. It also converts
 * the boot-relative scan time before passing it to ScanResultFilter.millisToSeconds.
 */
package com.alrenix.sdk.adaptive.model

import android.net.wifi.ScanResult
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock

import gj.ScanResultFilter

import java.util.concurrent.TimeUnit

data class AdaptiveWifiScanResult(
    val name: String,
    val address: String,
    val timestamp: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeString(address)
            writeLong(timestamp)
        }
    }

    companion object {
        /**
         * For example, with a wall clock of 1,000,000 ms, an uptime of 10,000 ms and a scan
         * timestamp of 9,000,000 µs, scanTime is 1,000,000 - 10,000 + 9,000 = 999,000 ms, one
         * second before now.
         */
        fun fromScanResult(scanResult: ScanResult): AdaptiveWifiScanResult {
            // ScanResult.timestamp counts microseconds since boot; shift it to wall-clock milliseconds
            val scanTime =
                System.currentTimeMillis() - SystemClock.elapsedRealtime() + TimeUnit.MICROSECONDS.toMillis(
                    scanResult.timestamp
                )
            // removeSurrounding only strips the quotes when both ends have one.
            return AdaptiveWifiScanResult(
                name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    "${scanResult.wifiSsid}".removeSurrounding("\"")
                } else {
                    // From API 33 the name is the string form of wifiSsid without its surrounding
                    // quotes; older releases use the deprecated SSID field.
                    @Suppress("DEPRECATION")
                    scanResult.SSID
                },
                address = scanResult.BSSID,
                timestamp = ScanResultFilter.millisToSeconds(scanTime)
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdaptiveWifiScanResult> {
            override fun createFromParcel(parcel: Parcel): AdaptiveWifiScanResult {
                // Both strings are required, so a null name or address in the parcel throws.
                return AdaptiveWifiScanResult(
                    name = parcel.readString()!!,
                    address = parcel.readString()!!,
                    timestamp = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<AdaptiveWifiScanResult?> {
                return arrayOfNulls(size)
            }

        }
    }
}
