/*
 * Lists device integrity verdicts, each read and written as its own constant name.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.Json;

public enum DeviceVerdict {
    MEETS_NO_INTEGRITY,

    @Json(name = "MEETS_DEVICE_INTEGRITY")
    MEETS_DEVICE_INTEGRITY,
    @Json(name = "MEETS_BASIC_INTEGRITY")
    MEETS_BASIC_INTEGRITY,
    @Json(name = "MEETS_STRONG_INTEGRITY")
    MEETS_STRONG_INTEGRITY,
    @Json(name = "MEETS_VIRTUAL_INTEGRITY")
    MEETS_VIRTUAL_INTEGRITY;
}
