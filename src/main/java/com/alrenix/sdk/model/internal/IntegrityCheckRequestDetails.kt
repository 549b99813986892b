/*
 * Request details from an integrity payload, where the timestamp arrives under "timestampMillis"
 * and is kept as a string.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckRequestDetails(
    @Json(name = "nonce") val nonce: String,
    @Json(name = "requestPackageName") val packageName: String,
    @Json(name = "timestampMillis") val timestamp: String,
)
