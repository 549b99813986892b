/*
 * Describes a user's enrollment, allowed factors, sessions and lockout state for a service,
 * decoded by a Moshi-generated adapter.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Fields with defaults take them when their key is absent. userId, enrolledAt and lockedOut have
 * no defaults, so the JSON must supply them. Decoding enrolledAt needs a Date adapter registered
 * with Moshi.
 */
@JsonClass(generateAdapter = true)
data class AccountStatus(
    @Json(name = "user_id") val userId: String,
    @Json(name = "username") val username: String? = null,
    @Json(name = "enrolled") val isEnrolled: Boolean = false,
    @Json(name = "enrolled_at") val enrolledAt: Date,
    @Json(name = "service_name") val serviceName: String? = null,
    @Json(name = "service_logo") val serviceLogo: String? = null,
    @Json(name = "allowed_factors") val allowedFactors: List<String> = emptyList(),
    @Json(name = "sessions") val sessionInfos: List<SessionInfo> = emptyList(),
    @Json(name = "locked_out") val lockedOut: Boolean,
)
