package com.alrenix.sdk.model

import cf.Json
import cf.JsonClass

/**
 * count is taken as sent, not computed from the size of activity.
 */
@JsonClass(generateAdapter = true)
data class AccountHistoryResponse(
    @Json(name = "activity") val activity: List<AccountHistory>,
    @Json(name = "count") val count: Int
)
