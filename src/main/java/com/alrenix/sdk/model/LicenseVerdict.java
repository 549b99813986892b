/*
 * Lists license verdicts, each JSON string given by @Json equal to its constant's name.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.Json;

public enum LicenseVerdict {
    @Json(name = "LICENSED")
    LICENSED,
    @Json(name = "UNLICENSED")
    UNLICENSED,
    @Json(name = "UNEVALUATED")
    UNEVALUATED
}
