package com.alrenix.sdk.model

import cf.Json
import cf.JsonClass

/**
 * Every detail field is nullable with no default, so entries may omit any of them.
 */
@JsonClass(generateAdapter = true)
data class AccountHistoryDetails(
    @Json(name = "factor") val factor: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "result") val result: String?,
    @Json(name = "device_type") val deviceType: String?,
    @Json(name = "reason") val reason: String?,
    @Json(name = "trusted_device_ip") val deviceIP: String?
)
