/*
 * Defines the JSON body of an enroll request, written by a Moshi-generated adapter under the
 * snake_case keys named in the @Json annotations.
 */
package com.alrenix.sdk.api.request_model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.alrenix.sdk.model.internal.DeviceInfo
import com.alrenix.sdk.model.internal.DeviceStatus
import java.io.Serializable

/**
 * Only configurationType must be passed; every other field defaults to null, so a caller fills in
 * just the activation code, device, token and key values it has.
 */
@JsonClass(generateAdapter = true)
internal data class MultiEnrollRequestBody(
    @Json(name = "activation_code") val activationCode: String? = null,
    @Json(name = "activation_code_short") val shortActivationCode: String? = null,
    @Json(name = "device_info") val deviceInfo: DeviceInfo? = null,
    @Json(name = "pns_token") val pnsToken: String? = null,
    @Json(name = "sdk_lock_config_type")val configurationType: String,
    @Json(name = "public_Key") val publicKey: String? = null,
    @Json(name = "device_status") val deviceStatus: DeviceStatus? = null,

    ) : Serializable {

}
