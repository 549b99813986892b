/*
 * Models one account activity entry, read by a Moshi-generated adapter from the keys in the @Json
 * annotations.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only deviceId may be null here; the adapter rejects input missing the other keys.
 */
@JsonClass(generateAdapter = true)
data class AccountHistory(
    @Json(name = "user_id") val userId: String,
    @Json(name = "timestamp") val timestamp: Long,
    @Json(name = "login_dev_country") val country: String,
    @Json(name = "details") val details: AccountHistoryDetails,
    @Json(name = "device_id") val deviceId: String?
)
