/*
 * Completes an account migration. It checks the device is empty, sends the stored migration
 * details to the server, saves the returned device identity, and replaces the local account table
 * with the migrated accounts. When the lock mode allows it, it also stores the given PIN and marks
 * the user as present.
 */
package migration2

import accounts.Account2
import accounts.AccountMapper
import auth.AuthMethod
import app.auth2.SdkPinStore
import config.LockConfigurationType
import com.alrenix.sdk.model.AccountsMigrationResource
import com.alrenix.sdk.model.UserPresenceVerification
import com.alrenix.sdk.model.internal.MigrationInputInformation
import com.alrenix.sdk.public_api.exception.FTAccountMigrationNoMigrationInfoException
import com.alrenix.sdk.public_api.exception.FTAccountsMigrationUnexpectedException
import java.util.Date

/**
 * pinCode is sent as a header and, in the optional-biometrics mode, saved as the SDK PIN.
 * preLoginSessionToken becomes the binding-token header.
 */
internal suspend fun AccountMigrationFlow.performMigrationContinuation(
    pinCode: CharArray?,
    preLoginSessionToken: String?,
): List<AccountsMigrationResource.MigrationAccount> {
    ensureNoExistingAccounts()

    // Migration cannot proceed without a selected lock mode, because that mode is sent to the
    // server and decides the PIN handling below.
    val authMode = preferences.getSelectedConfig() ?: throw FTAccountsMigrationUnexpectedException()
    val migrationDevice = migrationInfoStore.getStoredDevice() ?: throw FTAccountMigrationNoMigrationInfoException(
        "Checking for accounts migration failed - No accounts migration info found in shared preferences.",
    )
    val currentUserIds = accountRepository.getAllSummaries(accountsKey).map { it.userId }
    val target = resolveMigrationTarget(migrationDevice)
    val information = MigrationInputInformation(migrationDevice, currentUserIds, target.url, target.migrationToken)

    val resource = sendMigrateRequest(information, authMode, pinCode, preLoginSessionToken)

    // After these writes, a second call would fail the guard as previously enrolled.
    migrationInfoStore.saveDevice(resource.device.udid, resource.device.migrationToken, resource.baseUrl)
    preferences.writeEncrypted("PREF_ENCRYPTED_DEVICE_UUID", resource.device.udid)
    preferences.writeEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN", resource.device.token)

    // Local accounts are replaced by the migrated ones
    accountRepository.dbHelper.writableDatabase.execSQL("DELETE FROM accounts")
    resource.accounts.forEach { migrationAccount ->
        val account = Account2(
            migrationAccount.userId,
            migrationAccount.username,
            migrationAccount.deviceId,
            migrationAccount.deviceToken,
            migrationAccount.totpSeed,
            migrationAccount.syncCounter,
            resource.baseUrl,
            migrationAccount.allowedFactors,
            migrationAccount.serviceId,
            migrationAccount.serviceName,
            migrationAccount.serviceLogo,
            Date(1000 * migrationAccount.enrolledAt),
            Date(),
            false,
        )
        accountRepository.insert(AccountMapper.`toContentValues$default`(accountsKey, account, null, 0, null))
    }

    // The PIN is stored and the presence unlock raised only in this mode and only when a PIN was
    // supplied.
    if (authMode == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
        if (pinCode != null) {
            (pinStore as SdkPinStore).setPin(pinCode, AuthMethod.SDK_PIN)
            userPresenceNotifier.unlock(UserPresenceVerification.APP_PIN)
        }
    }

    // The server's account list is returned, not the rows read back from the database.
    return resource.accounts
}
