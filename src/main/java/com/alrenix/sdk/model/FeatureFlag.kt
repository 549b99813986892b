/*
 * Describes one feature flag; only name is required, and isEnabled is the only property declared
 * as var.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureFlag(
    @Json(name = "id") val id: Long = 0,
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String? = null,
    @Json(name = "enabled") var isEnabled: Boolean = false,
    @Json(name = "params") val params: List<FeatureFlagParam> = emptyList(),
)
