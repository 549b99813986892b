/*
 * Moshi model for the device recognition verdicts, with a getter that never returns an empty list.
 */
package com.alrenix.sdk.model.internal

import com.alrenix.sdk.model.DeviceVerdict
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IntegrityCheckDevice(
    @Json(name = "deviceRecognitionVerdict") val _verdict: List<DeviceVerdict> = emptyList()
) {

    /**
     * An absent key or [] yields [MEETS_NO_INTEGRITY]; any other list is returned unchanged.
     */
    val verdict: List<DeviceVerdict>
        get() {
            val list = _verdict
            return if (list.isEmpty()) {
                listOf(DeviceVerdict.MEETS_NO_INTEGRITY)
            } else {
                list
            }
        }
}
