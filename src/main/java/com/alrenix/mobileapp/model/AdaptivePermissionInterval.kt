/*
 * Pairs a session count with a day count, mapped by Gson from JSON.
 */
package com.alrenix.mobileapp.model

import com.google.gson.annotations.SerializedName

data class AdaptivePermissionInterval(
    @SerializedName("sessions") val sessions: Int,
    @SerializedName("days") val days: Int,
)
