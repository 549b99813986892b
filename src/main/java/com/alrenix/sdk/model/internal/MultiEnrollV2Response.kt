/*
 * Wraps a multi-enroll reply holding one account and one device; sync_counter defaults to zero
 * when absent.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MultiEnrollV2Response(
    @Json(name = "account") val account: MultiEnrollAccount,
    @Json(name = "device") val device: MultiEnrollDevice,
    @Json(name = "sync_counter") val syncCounter: Long = 0,
)
