/*
 * Holds a snapshot of permission grants, device setting states and walkthrough integer values for
 * Gson to map under the snake_case keys in the companion object. The permission and walkthrough
 * fields are nullable and default to null. The three setting flags must always be given.
 */
package com.alrenix.mobileapp.model

import com.google.gson.annotations.SerializedName

data class AdaptiveAnalytics(
        @SerializedName(KEY_BLUETOOTH_PERMISSION) private val btPermission: Boolean? = null,
        @SerializedName(KEY_NETWORK_PERMISSION) private val networkPermission: Boolean? = null,
        @SerializedName(KEY_LOCATION_PERMISSION) private val locationPermission: Boolean? = null,
        @SerializedName(KEY_PRECISE_LOCATION_PERMISSION) private val locationPrecisePermission: Boolean? = null,
        @SerializedName(KEY_BLUETOOTH_SETTING) private val btSetting: Boolean,
        @SerializedName(KEY_NETWORK_SETTING) private val networkSetting: Boolean,
        @SerializedName(KEY_LOCATION_SETTING) private val locationSetting: Boolean,
        @SerializedName(KEY_WALKTHROUGH_INTRO) private val walkthroughIntro: Int? = null,
        @SerializedName(KEY_WALKTHROUGH_PRIVACY) private val walkthroughPrivacy: Int? = null,
        @SerializedName(KEY_WALKTHROUGH_PERMISSIONS) private val walkthroughPermission: Int? = null,
) {

    /**
     * These strings are the JSON field names, so changing one changes the serialized key for that
     * property.
     */
    companion object {
        const val KEY_BLUETOOTH_PERMISSION = "bluetooth_permission"
        const val KEY_NETWORK_PERMISSION = "network_permission"
        const val KEY_LOCATION_PERMISSION = "location_permission"
        const val KEY_PRECISE_LOCATION_PERMISSION = "location_precise_permission"
        const val KEY_BLUETOOTH_SETTING = "bluetooth_setting"
        const val KEY_NETWORK_SETTING = "network_setting"
        const val KEY_LOCATION_SETTING = "location_setting"
        const val KEY_WALKTHROUGH_INTRO = "walkthrough_intro"
        const val KEY_WALKTHROUGH_PRIVACY = "walkthrough_privacy"
        const val KEY_WALKTHROUGH_PERMISSIONS = "walkthrough_permissions"
    }
}
