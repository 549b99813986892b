/*
 * Holds device and app build details that Moshi serializes under snake_case keys. Only build, app
 * version, device id and token must be given; the rest default to android.os.Build values or a
 * fixed capability list. The companion factory fills the required fields from the package info and
 * replaces blank ids.
 */
package com.alrenix.sdk.model.internal

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import appinfo.buildCode
import appinfo.packageInfo
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Defaults are evaluated at each construction, so name, model and os_version reflect the running
 * device unless the caller or the JSON supplies them.
 */
@JsonClass(generateAdapter = true)
internal data class DeviceInfo(
    @Json(name = "build") val build: String,
    @Json(name = "mobile_app_version") val mobileAppVersion: String,
    @Json(name = "device_udid") val deviceUdid: String,
    @Json(name = "device_token") val deviceToken: String,
    @Json(name = "device_type") val deviceType: String = "android",
    @Json(name = "name") val name: String = Build.DEVICE,
    @Json(name = "model") val model: String = "${Build.BRAND} ${Build.MODEL}",
    @Json(name = "os_version")
    var osversion: String = "${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT}",
    @Json(name = "capabilities")
    val capabilities: List<String> = listOf(
        APPROVE,
        MOBILE_TOTP,
        QRCODE,
        MOBILE_AUTH,
        SYNC
    )
) {
    companion object {
        private val TAG = DeviceInfo::class.java.simpleName

        fun newInstance(
            context: Context,
            deviceUdid: String? = null,
            deviceToken: String? = null
        ): DeviceInfo {
            var versionCode: String
            var mobileAppVersion: String
            try {
                val packageInfo = context.packageInfo
                // For versionName 2.3.1 and a build code of 45, build becomes "2.3.1 45" while
                // mobileAppVersion stays "2.3.1".
                versionCode = "${packageInfo.versionName} ${context.buildCode}"
                mobileAppVersion = packageInfo.versionName ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
                // If the package can't be resolved, both version strings fall back to empty and
                // construction still succeeds.
                versionCode = ""
                mobileAppVersion = ""
            }

            // A null or blank id is replaced by a fresh random UUID, so each call made without an
            // id yields a different device_udid.
            val deviceUdid = deviceUdid?.run { ifBlank { null } } ?: UUID.randomUUID().toString()
            // A null or blank token becomes the empty string, never null.
            val deviceToken = deviceToken?.run { ifBlank { null } }.orEmpty()
            return DeviceInfo(versionCode, mobileAppVersion, deviceUdid, deviceToken)
        }
    }
}
