/*
 * Moshi model holding the app licensing verdict read from the key appLicensingVerdict.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.model.LicenseVerdict
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckAccount(
    @Json(name = "appLicensingVerdict") val appLisenceVerdict: LicenseVerdict
)
