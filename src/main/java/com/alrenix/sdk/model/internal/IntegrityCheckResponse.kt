/*
 * Holds the Android part of an integrity check response. toIntegrityResult flattens it, taking the
 * device and app verdicts and the account details' appLisenceVerdict from the nested payload, in
 * that order.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.model.IntegrityResult
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckResponse(
    @Json(name = "android") val android: IntegrityCheckAndroid,
) {
    fun toIntegrityResult(): IntegrityResult{
        return IntegrityResult(
            this.android.payload.deviceIntegrity.verdict,
            this.android.payload.appIntegrity.verdict,
            this.android.payload.accountDetails.appLisenceVerdict
        )
    }
}
