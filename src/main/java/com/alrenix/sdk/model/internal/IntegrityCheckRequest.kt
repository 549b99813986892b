/*
 * Request body for an integrity check, whose package name is written under the JSON key
 * "package_name".
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckRequest(
    @Json(name = "nonce") val nonce: String,
    @Json(name = "platform") val platform: String,
    @Json(name = "payload") val payload: String,
    @Json(name = "package_name") val packageName: String,
)
