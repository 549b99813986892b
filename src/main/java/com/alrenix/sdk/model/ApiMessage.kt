/*
 * Holds one API message with its numeric code, display level, type and text; every key is required
 * because none has a default.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMessage(
    @Json(name = "code") val code: Int,
    @Json(name = "level") val level: Level,
    @Json(name = "type") val type: String,
    @Json(name = "message") val message: String,
) {

    enum class Level {
        @Json(name = "info")
        INFO,
        @Json(name = "warning")
        WARNING,
        @Json(name = "dialog")
        DIALOG,
        @Json(name = "banner")
        BANNER,
        @Json(name = "error")
        ERROR,
    }
}
