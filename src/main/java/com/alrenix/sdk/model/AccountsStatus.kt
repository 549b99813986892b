/*
 * Holds account statuses, feature flags, messages and a token-reset flag from one JSON object;
 * absent keys default to empty lists or false.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccountsStatus(
    @Json(name = "accounts") val statuses: List<AccountStatus> = emptyList(),
    @Json(name = "feature_flags") val featureFlags: List<FeatureFlag> = emptyList(),
    @Json(name = "messages") val messages: List<ApiMessage> = emptyList(),
    @Json(name = "needs_token_reset") val needsTokenReset: Boolean = false,
)
