/*
 * Carries the source MigrationDevice, current user IDs, base URL and migration token as one value.
 */
package com.alrenix.sdk.model.internal

import device.migration.MigrationDevice

internal data class MigrationInputInformation (
    val migrationSourceDevice: MigrationDevice,
    val currentUserIds: List<String>,
    val baseUrl: String,
    val migrationToken: String
)
