/*
 * Groups the account, app, device and request sections of an integrity check payload under their
 * JSON keys. Moshi generates the adapter, and no section is nullable.
 */
package com.alrenix.sdk.model.internal

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckPayload(
    @Json(name = "accountDetails") val accountDetails: IntegrityCheckAccount,
    @Json(name = "appIntegrity") val appIntegrity: IntegrityCheckApp,
    @Json(name = "deviceIntegrity") val deviceIntegrity: IntegrityCheckDevice,
    @Json(name = "requestDetails") val requestDetails: IntegrityCheckRequestDetails,
)
