/*
 * Summarizes migratable accounts: a count, an optional list of account details and two flags. Each
 * of them defaults when its JSON key is absent, and an explicit null list stays null.
 */
package com.alrenix.sdk.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MigrateableAccounts(
    @Json(name = "num_migratable_accounts") val numAccounts: Int = 0,
    @Json(name = "migratable_accounts") val migratableAccountInfos: List<MigratableAccountInfo>? = emptyList(),
    @Json(name = "adaptive_accounts_migration_enabled") val adaptiveEnabled: Boolean = false,
    @Json(name = "pin_protected") val pinProtected: Boolean = false,
)
