/*
 * Maps one account object of a multi-enroll JSON payload via Moshi; device, service, seed and user
 * fields must be non-null, while service logo and username may be null.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MultiEnrollAccount(
    @Json(name = "device_id") val deviceId: String,
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "service_id") val serviceId: String,
    @Json(name = "service_name") val serviceName: String,
    @Json(name = "service_logo") val serviceLogo: String?,
    @Json(name = "totp_seed") val totpSeed: String,
    @Json(name = "user_id") val userId: String,
    @Json(name = "username") val username: String?
)
