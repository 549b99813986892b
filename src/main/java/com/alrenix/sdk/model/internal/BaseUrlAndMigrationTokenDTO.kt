/*
 * Pairs a URL with a migration token as one immutable value.
 */
package com.alrenix.sdk.model.internal

internal data class BaseUrlAndMigrationTokenDTO(
    val url: String,
    val migrationToken: String,
)
