/*
 * Parcelable wrapper for a list of scanned BLE results; defaults to null.
 */
package com.alrenix.sdk.adaptive.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdaptiveBleScan(
    val scanResults: List<AdaptiveScannedBle>? = null,
) : Parcelable
