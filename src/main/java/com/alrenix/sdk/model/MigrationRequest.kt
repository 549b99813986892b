/*
 * Describes the JSON body of a device migration request and builds it from device data. The
 * companion's create method combines the caller's migration UDID, token and user IDs with fields
 * read from a DeviceInfo, a PEM public key, a push token and optional adaptive observations into
 * one flat object. Moshi's generated adapter then writes each property under its fixed JSON name.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.alrenix.sdk.model.internal.DeviceInfo
import com.alrenix.sdk.model.internal.DeviceStatus
import config.LockConfigurationType
import java.util.Locale

/**
 * JSON field names are given explicitly on every property, so that the serialized
 * names do not depend on the (possibly minified) property names.
 */
@JsonClass(generateAdapter = true)
internal data class MigrationRequest(
    @Json(name = "migration_device_udid") val migrationDeviceUdid: String,
    @Json(name = "migration_token") val token: String?,
    @Json(name = "user_ids_on_device") val existingUserIds: List<String>?,

    // Device Info
    @Json(name = "pns_token") val pnsToken: String?,
    @Json(name = "capabilities") val capabilities: List<String>,
    @Json(name = "name") val name: String,
    @Json(name = "device_type") val deviceType: String,
    @Json(name = "device_udid") val deviceUdid: String,
    @Json(name = "mobile_app_version") val appVersion: String,
    @Json(name = "model") val deviceModel: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "public_key") val publicKey: String,
    @Json(name = "sdk_lock_config_type") val lockConfigurationType: String?,

    @Json(name = "adaptive_observations") val observationsJson: Map<String, Any>?,

    @Json(name = "device_status") val deviceStatus: DeviceStatus?
) {
    companion object {
        /**
         * Two UDIDs are involved. The deviceUdid argument becomes migration_device_udid, while
         * deviceInfo's own deviceUdid becomes device_udid. The existingUserIds parameter is
         * non-null, so requests built here always carry a list, even if it is empty.
         */
        fun create(
            deviceUdid: String,
            token: String?,
            existingUserIds: List<String>,
            deviceInfo: DeviceInfo,
            pnsToken: String?,
            pubKeyPem: String,
            lockConfigurationType: LockConfigurationType?,
            observationsJson: Map<String, Any>?,
            statusEnabled: Boolean? = null
        ): MigrationRequest {
            // These values are read straight from deviceInfo and passed through unchanged.
            val capabilities = deviceInfo.capabilities
            val name = deviceInfo.name
            val deviceType = deviceInfo.deviceType
            val infoDeviceUdid = deviceInfo.deviceUdid
            val model = deviceInfo.model
            val osversion = deviceInfo.osversion
            // Sent as the enum constant's name, lowercased under the root locale; null
            // when no lock configuration type is given.
            val lockConfigurationType =
                lockConfigurationType?.name?.lowercase(Locale.ROOT)
            // A null statusEnabled leaves device_status null, while true or false is wrapped; for
            // example, false gives DeviceStatus(false).
            val deviceStatus = statusEnabled?.let { DeviceStatus(it) }

            // appVersion is set from a fixed literal, not from deviceInfo, so it changes only when
            // this code does.
            return MigrationRequest(
                migrationDeviceUdid = deviceUdid,
                token = token,
                existingUserIds = existingUserIds,

                pnsToken = pnsToken,
                capabilities = capabilities,
                name = name,
                deviceType = deviceType,
                deviceUdid = infoDeviceUdid,
                appVersion = "3.0.8-beta",
                deviceModel = model,
                osVersion = osversion,
                publicKey = pubKeyPem,
                lockConfigurationType = lockConfigurationType,

                observationsJson = observationsJson,

                deviceStatus = deviceStatus
            )
        }
    }
}
