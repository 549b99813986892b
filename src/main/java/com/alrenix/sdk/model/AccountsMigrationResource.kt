/*
 * Models a JSON payload for migrating accounts: a list of accounts, one device, a base URL and an
 * optional service logo, with nested types for each account and for the device.
 * @JsonClass(generateAdapter = true) has Moshi generate an adapter for each class, and the @Json
 * names map properties to snake_case keys.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountsMigrationResource(
        @Json(name = "accounts") val accounts: List<MigrationAccount>,
        @Json(name = "device") val device: MigrationDevice,
        @Json(name = "base_url") val baseUrl: String,
        @Json(name = "service_logo") val serviceLogo: String? = null) {
    /**
     * isEnrolled, enrolledAt, serviceLogo and syncCounter have defaults, so the generated adapter
     * uses false, 0L or null when those keys are absent. enrolledAt is a Long here, unlike the
     * Date read by the AccountStatus adapter.
     */
    @JsonClass(generateAdapter = true)
    data class MigrationAccount(
            @Json(name = "device_id") val deviceId: String,
            @Json(name = "device_token") val deviceToken: String,
            @Json(name = "totp_seed") val totpSeed: String,
            @Json(name = "enrolled") val isEnrolled: Boolean = false,
            @Json(name = "enrolled_at") val enrolledAt: Long = 0L,
            @Json(name = "user_id") val userId: String,
            @Json(name = "username") val username: String?,
            @Json(name = "allowed_factors") val allowedFactors: List<String>,
            @Json(name = "service_id") val serviceId: String,
            @Json(name = "service_name") val serviceName: String,
            @Json(name = "service_logo") val serviceLogo: String? = null,
            @Json(name = "sync_counter") val syncCounter: Long = 0L,
    )

    /**
     * No property has a default, so all three keys must be present and non-null for the generated
     * adapter to build a MigrationDevice.
     */
    @JsonClass(generateAdapter = true)
    data class MigrationDevice(
            @Json(name = "udid") val udid: String,
            @Json(name = "token") val token: String,
            @Json(name = "migration_token") val migrationToken: String)
}
