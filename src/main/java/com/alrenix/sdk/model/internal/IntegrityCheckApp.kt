/*
 * Moshi model for the app part of an integrity check. A missing certificate digest list becomes
 * empty, while package name and version code may be null.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.model.AppVerdict
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckApp(
    @Json(name = "appRecognitionVerdict") val verdict: AppVerdict,
    @Json(name = "certificateSha256Digest") val certificateDigest: List<String> = emptyList(),
    @Json(name = "packageName") val packageName: String?,
    @Json(name = "versionCode") val versionCode: String?
)
