/*
 * Holds one flag parameter: an enabled switch and service ids, both defaulting when absent.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureFlagParam(
    @Json(name = "enabled")
    val isEnabled: Boolean =  false,
    @Json(name = "service_ids")
    val serviceIds: List<String> = emptyList()
)
