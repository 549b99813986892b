/*
 * Moshi model that unwraps the integrity payload found under tokenPayloadExternal.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckAndroid(
    @Json(name = "tokenPayloadExternal") val payload: IntegrityCheckPayload
)
