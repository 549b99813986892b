/*
 * Parcelable wrapper for a list of connected BLE devices; defaults to null.
 */
package com.alrenix.sdk.adaptive.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdaptiveBleConnections(
    val connectedBles: List<AdaptiveConnectedBleDevice>? = null,
) : Parcelable
