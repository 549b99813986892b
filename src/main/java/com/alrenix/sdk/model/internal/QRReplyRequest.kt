/*
 * Serializes a QR reply for Moshi: the reply string and user presence verification are required,
 * while adaptive observations default to null when the caller omits them.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.adaptive.model.AdaptiveCollection
import com.alrenix.sdk.model.UserPresenceVerification
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class QRReplyRequest(
    @Json(name = "reply") val reply: String,
    @Json(name = "user_presence_verification") val userPresence: UserPresenceVerification,
    @Json(name = "adaptive_observations") val collection: AdaptiveCollection? = null
)
