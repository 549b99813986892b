/*
 * Response holding only the "nonce" string; Moshi generates its adapter.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityNonceResponse(
    @Json(name = "nonce") val nonce: String
)
