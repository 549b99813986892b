/*
 * Maps a multi-enroll device object from JSON token and udid keys; only migration_token may be
 * null.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MultiEnrollDevice(
    @Json(name = "token") val deviceToken: String,
    @Json(name = "udid") val deviceUDID: String,
    @Json(name = "migration_token") val migrationToken: String?
)
