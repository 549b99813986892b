/*
 * Describes one migratable account by user id, username, device id and a flow-binding flag. Every
 * field is required when read from JSON.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MigratableAccountInfo(
    @Json(name = "user_id") val userId: String,
    @Json(name = "username") val username: String,
    @Json(name = "account_recovery_flow_binding_enabled") val flowBindingEnabled: Boolean,
    @Json(name = "user_device_id") val deviceId: String,
)
