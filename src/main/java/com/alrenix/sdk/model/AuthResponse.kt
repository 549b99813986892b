package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Authentication response data class.
 *
 * @property sessionId        the session ID
 * @property qrCodeUrl        the QR-code URL
 * @property result           the result
 * @property status           the status
 * @property statusMsg        the status description
 */
@JsonClass(generateAdapter = true)
data class AuthResponse(
    @Json(name = "session_id")
    val sessionId: String,
    @Json(name = "qrcode_url")
    val qrCodeUrl: String,
    @Json(name = "result")
    val result: String,
    @Json(name = "status")
    val status: String,
    @Json(name = "status_msg")
    val statusMsg: String,
)
