/*
 * Holds the details nested in an AccountHistory entry. Each field is nullable, so the
 * Moshi-generated adapter accepts a details object with any of these keys absent or null.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountHistoryDetails(
    @Json(name = "factor") val factor: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "result") val result: String?,
    @Json(name = "device_type") val deviceType: String?,
    @Json(name = "reason") val reason: String?,
    @Json(name = "trusted_device_ip") val deviceIP: String?
)
