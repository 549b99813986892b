/*
 * Provides the steps of an account migration that moves server-held accounts onto this device. It
 * picks the migration server and token from a stored source device, refuses to run when local
 * accounts or an earlier enrollment exist, and posts a migration request carrying device details,
 * the keystore public key, and an optional PIN or binding token. The helpers keep no state of
 * their own. The continuation in this package calls the guard first, then target resolution, then
 * the request.
 */
package migration2

import app.auth.AdaptiveAuthFlow
import app.auth2.DeviceInfoProvider
import app.auth2.EncryptedPrefsStore
import app.auth2.PinStore as LockStore
import app.auth2.SdkConfig
import app.auth2.SdkViewState
import accounts.AccountRepository
import accounts.KeystoreAccountMapper
import config.LockConfigurationType
import app.lock.LockHelper
import com.alrenix.sdk.model.AccountsMigrationResource
import com.alrenix.sdk.model.MigrationRequest
import com.alrenix.sdk.model.internal.BaseUrlAndMigrationTokenDTO
import com.alrenix.sdk.model.internal.DeviceInfo
import com.alrenix.sdk.model.internal.MigrationInputInformation
import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTAccountMigrationNoMigrationInfoException
import com.alrenix.sdk.public_api.exception.FTAccountsMigrationAccountsExistException
import com.alrenix.sdk.public_api.exception.FTAccountsMigrationAccountsPreviouslyEnrolledException
import com.alrenix.sdk.public_api.exception.FTAccountsMigrationException
import com.alrenix.sdk.public_api.exception.FTApiException
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException
import com.google.gson.Gson
import device.migration.MigrationDevice
import device.migration.MigrationSource
import flags.FlagStore
import keystore.KeyStoreHelper
import keystore.KeystoreManager

/**
 * The constructor forwards preferences and sdkStateContainer to the base flow. The internal
 * properties are exposed so the package-level continuation can reach the store, repository, key
 * mapper, PIN store and lock helper.
 */
internal class AccountMigrationFlow(
    preferences: EncryptedPrefsStore,
    private val defaults: SdkConfig,
    private val contextProvider: DeviceInfoProvider,
    private val keyStore: KeyStoreHelper,
    internal val migrationInfoStore: MigrationSource,
    internal val accountRepository: AccountRepository,
    internal val apiClient: UserApi,
    private val gson: Gson,
    internal val flagStore: FlagStore,
    internal val accountsKey: KeystoreAccountMapper,
    internal val userPresenceNotifier: LockHelper,
    internal val pinStore: LockStore,
    sdkStateContainer: SdkViewState,
) : AdaptiveAuthFlow(preferences, sdkStateContainer) {

    /**
     * This is true only when a lock configuration is selected and it is neither
     * SDK_PIN_WITH_BIOMETRICS_OPTIONAL nor NONE. With no selection (null) it is false.
     */
    override val requiresUnlock: Boolean get() {
        return LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL != preferences.getSelectedConfig() &&
                LockConfigurationType.NONE != preferences.getSelectedConfig() &&
                preferences.getSelectedConfig() != null
    }

    /**
     * The URL and the token come from the first key and the first value of the servers map, so the
     * map's iteration order decides the pair. An empty map fails on the token lookup and throws.
     */
    @Throws(FTAccountMigrationNoMigrationInfoException::class)
    internal fun resolveMigrationTarget(device: MigrationDevice): BaseUrlAndMigrationTokenDTO {
        val baseUrl = device.servers.keys.firstOrNull() ?: defaults.baseUrl
        val migrationToken = device.servers.values.firstOrNull()
            ?: throw FTAccountMigrationNoMigrationInfoException(
                "Checking for accounts migration failed - No backend " +
                    "associated with the provided UDID was found.",
            )
        return BaseUrlAndMigrationTokenDTO(baseUrl, migrationToken)
    }

    /**
     * The server receives the source UDID, the migration token and the current user IDs from the
     * input, plus this device's info, push token, public key, lock mode, adaptive data and enabled
     * flags. The base URL travels as a header rather than in the body.
     */
    @Throws(FTKeyNotFoundException::class, FTKeystoreOperationException::class, FTApiException::class)
    internal suspend fun sendMigrateRequest(
        information: MigrationInputInformation,
        authMode: LockConfigurationType,
        pin: CharArray?,
        bindingToken: String?,
    ): AccountsMigrationResource {
        val deviceInfo = DeviceInfo.newInstance(contextProvider.context.applicationContext, "", "")
        // Any failure reading the stored token is swallowed as null, so the request still goes out
        // without a push token.
        val deviceToken = try {
            preferences.readEncrypted("PREF_ENCRYPTED_FCM_TOKEN")
        } catch (e: Throwable) {
            null
        }
        val openSSLInformation = (keyStore as KeystoreManager).publicKey
        val request = MigrationRequest.create(
            information.migrationSourceDevice.udid,
            information.migrationToken,
            information.currentUserIds,
            deviceInfo,
            deviceToken,
            openSSLInformation,
            authMode,
            provideAdaptiveCollectionIfNeeded(),
            flagStore.enabledState.value,
        )
        // The PIN and binding-token headers are added only when those arguments are non-null. The
        // base-URL header is always present.
        val headers = mutableMapOf<String, String>().apply {
            this["FTR-BASE-URL"] = information.baseUrl
            if (pin != null) this["FT-SDK-PIN"] = String(pin)
            if (bindingToken != null) this["Ft-Flow-Binding-Token"] = bindingToken
        }
        return apiClient.migrateAccounts(headers, request)
    }

    /**
     * This guard must run before anything is written. It rejects a device that has stored
     * accounts, or that already holds an encrypted device token or device UUID from an earlier
     * enrollment.
     */
    @Throws(FTAccountsMigrationException::class, FTKeystoreOperationException::class, FTKeyNotFoundException::class)
    internal fun ensureNoExistingAccounts() {
        val accounts = accountRepository.getAllSummaries(accountsKey)
        if (accounts.isNotEmpty()) throw FTAccountsMigrationAccountsExistException()

        // The check passes only if both the device token and the device UUID read as null.
        val previouslyEnrolled = preferences.readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN") != null ||
            preferences.readEncrypted("PREF_ENCRYPTED_DEVICE_UUID") != null
        if (previouslyEnrolled) throw FTAccountsMigrationAccountsPreviouslyEnrolledException()
    }
}
