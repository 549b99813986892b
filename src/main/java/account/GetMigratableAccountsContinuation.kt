/*
 * Asks the backend which accounts the stored migration record allows onto this device, once no
 * accounts already exist here. It reads the stored device record, resolves the target URL and
 * migration token from it, then sends the device UDID, the token, the local user ids and, when
 * known, the device status. The reply is mapped into MigratableAccounts.
 * FTAccountMigrationNoMigrationInfoException is thrown when no record is stored or the record
 * lists no servers.
 */
package account

import com.alrenix.sdk.model.MigrateableAccounts
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.public_api.exception.FTAccountMigrationNoMigrationInfoException
import migration3.MigratableAccountInfo2 as MigratableAccount
import migration3.MigratableAccounts

class GetMigratableAccountsContinuation(private val impl : AlrenixMigrationApiImpl) {

    suspend operator fun invoke() : MigratableAccounts {
        val presence = impl.presence

        // Called before the migration record is read and before any request is sent.
        presence.ensureNoExistingAccounts()

        val migrationInfo = presence.migrationInfoStore.getStoredDevice()
            ?: throw FTAccountMigrationNoMigrationInfoException("Checking for accounts migration failed - No accounts migration info found in shared preferences.")

        val accountsOnDevice = presence.accountRepository.getAll(presence.accountsKey)
        val userIdsOnDevice = accountsOnDevice.map { it.userId }

        // Checked before resolveMigrationTarget, so target resolution only runs for a record with
        // at least one server.
        if (migrationInfo.servers.isEmpty()) {
            throw FTAccountMigrationNoMigrationInfoException("Checking for accounts migration failed - No backend associated with the provided UDID was found.")
        }

        val baseUrlAndMigrationTokenDTO = presence.resolveMigrationTarget(migrationInfo)
        val params : MutableMap<String, Any> = HashMap()
        params["migration_device_udid"] = migrationInfo.udid
        params["migration_token"] = baseUrlAndMigrationTokenDTO.migrationToken
        params["user_ids_on_device"] = userIdsOnDevice

        // The device status is only sent once its state is known
        val deviceState: Boolean? = presence.flagStore.flow.value
        // A null flag means the state is still unknown, so the device_status key is left out of
        // the request.
        if (deviceState != null) {
            params["device_status"] = DeviceStatus(deviceState)
        }

        val baseUrl = baseUrlAndMigrationTokenDTO.url
        val headers = HashMap<String, String>()
        // The resolved base URL goes in the FTR-BASE-URL header, not in the params.
        headers["FTR-BASE-URL"] = baseUrl

        val migrateableAccountsResource: MigrateableAccounts =
            presence.apiClient.checkMigrateableAccounts(headers, params)

        // A null account list in the reply becomes an empty list, and the adaptive and PIN flags
        // are still returned.
        val accounts = migrateableAccountsResource.migratableAccountInfos?.map { accountInfo ->
            MigratableAccount(accountInfo.userId, accountInfo.username, accountInfo.flowBindingEnabled, accountInfo.deviceId)
        } ?: emptyList()

        return MigratableAccounts(accounts, migrateableAccountsResource.adaptiveEnabled, migrateableAccountsResource.pinProtected)
    }
}
