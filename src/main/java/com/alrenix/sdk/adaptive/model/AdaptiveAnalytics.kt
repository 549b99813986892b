/*
 * Holds seven nullable flags for Bluetooth, network and location permissions and settings,
 * including precise location; Gson maps each field to the snake_case key in its annotation, and
 * Parcelize lets it pass through Android bundles.
 */
package com.alrenix.sdk.adaptive.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName as b_2
import kotlinx.parcelize.Parcelize

/**
 * Every field defaults to null, so a caller can set only the flags it knows.
 */
@Parcelize
data class AdaptiveAnalytics(
    @b_2("bluetooth_permission")
    val btPermission: Boolean? = null,
    @b_2("bluetooth_setting")
    val btSetting: Boolean? = null,
    @b_2("network_permission")
    val networkPermission: Boolean? = null,
    @b_2("network_setting")
    val networkSetting: Boolean? = null,
    @b_2("location_permission")
    val locationPermission: Boolean? = null,
    @b_2("location_precise_permission")
    val locationPrecisePermission: Boolean? = null,
    @b_2("location_setting")
    val locationSetting: Boolean? = null,
) : Parcelable
