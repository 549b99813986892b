/*
 * Carries whether the device is rooted, under the JSON key rooted.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DeviceStatus(
    @Json(name = "rooted") val isRooted: Boolean
)
