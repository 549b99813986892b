/*
 * Groups a list of device verdicts with one app verdict and one license verdict.
 */
package com.alrenix.sdk.model

data class IntegrityResult(
    val deviceVerdicts: List<DeviceVerdict>,
    val appVerdict: AppVerdict,
    val licenseVerdict: LicenseVerdict,
)
