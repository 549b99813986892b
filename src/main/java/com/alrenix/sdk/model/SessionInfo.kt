package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This class represents information about an authentication session.
 * @property userId A unique identifier for the user associated with the session.
 * @property sessionId A unique identifier for the authentication session.
 * @property serviceId A unique identifier for the service that initiates the authentication process.
 * @property type The type of authentication session.
 * @property sessionToken A unique session token for the authentication session.
 * @property factor The authentication factor of the session.
 * @property timeout The timeout of the session.
 * @property approveCombo Whether the session is an approve combo session.
 * @property extraInfo A list of extra information associated with the session.
 * @property extraInfoEncrypted The encrypted extra information associated with the session.
 * @property sessionTimeout The session validity, 60 unless given.
 * @property multiNumberedChallenge The numbers offered for a multi-numbered challenge.
 */
@JsonClass(generateAdapter = true)
data class SessionInfo internal constructor(
    @Json(name = "user_id") val userId: String?,
    @Json(name = "session_id") val sessionId: String,
    @Json(name = "service_id") val serviceId: String,
    @Json(name = "type") val type: String,
    @Json(name = "approve_combo") val approveCombo: Boolean = false,
    @Json(name = "session_token") val sessionToken: String,
    @Json(name = "factor") val factor: String,
    @Json(name = "timeout") val timeout: Long = 0,
    @Json(name = "extra_info") internal val extraInfo: List<ApproveInfoBody>? = null,
    @Json(name = "extra_info_enc") internal val extraInfoEncrypted: String? = null,
    @Json(name = "session_timeout") val sessionTimeout: Int = 60,
    @Json(name = "multi_numbered_challenge") val multiNumberedChallenge: List<Int>? = null
)
