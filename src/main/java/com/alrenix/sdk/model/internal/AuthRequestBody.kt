/*
 * Holds the JSON body of an authentication request, converted to and from JSON by a
 * Moshi-generated adapter.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import com.alrenix.sdk.model.UserPresenceVerification

/**
 * Only reply and userPresence must be given; collection is written under the adaptive_observations
 * key and multinumberChallengeChoice under choice.
 */
@JsonClass(generateAdapter = true)
internal data class AuthRequestBody(
    @Json(name = "reply")
    val reply: String,
    @Json(name = "user_presence_verification")
    val userPresence: UserPresenceVerification,
    @Json(name = "session_token")
    val sessionToken: String? = null,
    @Json(name = "adaptive_observations")
    val collection: Map<String, Any>? = null,
    @Json(name = "choice")
    val multinumberChallengeChoice: Int? = null,
    @Json(name = "device_status")
    val deviceStatus: DeviceStatus? = null
)
