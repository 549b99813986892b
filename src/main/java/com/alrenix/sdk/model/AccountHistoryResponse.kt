/*
 * Carries a list of account activity entries together with the count value read from the same JSON
 * object.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountHistoryResponse(
    @Json(name = "activity") val activity: List<AccountHistory>,
    @Json(name = "count") val count: Int
)
