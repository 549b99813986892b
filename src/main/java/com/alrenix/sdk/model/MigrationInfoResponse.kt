/*
 * Moshi-mapped JSON response that carries a device UDID and its migration token.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MigrationInfoResponse(
    @Json(name = "device_udid") val udid: String,
    @Json(name = "migration_token") val token: String
)
