/*
 * Holds a TOTP reply whose three fields all have defaults, so a JSON object missing any key still
 * parses.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class TotpResponse(
    @Json(name = "allowed_factors") val allowedFactors: List<String> = emptyList(),
    @Json(name = "enrolled_at") val enrolledAt: String? = null,
    @Json(name = "service_logo") val serviceLogo: String? = null
)
