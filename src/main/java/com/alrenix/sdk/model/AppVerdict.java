/*
 * Lists app verdict values, with each JSON string set by @Json to the constant's own name.
 */
package com.alrenix.sdk.model;

import com.squareup.moshi.Json;

public enum AppVerdict {
    @Json(name = "PLAY_RECOGNIZED")
    PLAY_RECOGNIZED,
    @Json(name = "UNRECOGNIZED_VERSION")
    UNRECOGNIZED_VERSION,
    @Json(name = "UNEVALUATED")
    UNEVALUATED
}
