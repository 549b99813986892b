package migration2

import com.alrenix.sdk.network.UserApi as c_2
import com.alrenix.sdk.public_api.exception.FTApiException
import com.alrenix.sdk.public_api.exception.FTException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException
import com.alrenix.sdk.public_api.exception.FTSignatureException
import app.auth2.EncryptedPrefsStore
import device.migration.MigrationSource
import accounts.AccountRepository
import accounts.AccountMapper

/**
 * Retrieves the migration token for the servers of the accounts enrolled on the device.
 */
class RetrieveMigrationTokenFlow(
    private val api: c_2,
    private val tokenStore: MigrationSource,
    private val prefs: EncryptedPrefsStore,
    private val accountRepository: AccountRepository,
    private val deviceInfo: AccountMapper,
) {

    /**
     * Fetches and persists the migration token for every account base URL that has no stored entry yet.
     *
     * Throws [FTInvalidStateException] if no accounts are enrolled or the device ID or token is missing.
     *
     * The flow skips retrieval if all base URLs already have a stored entry.
     *
     * Retrieval sends the base URL and device-signing headers.
     */
    @Throws(
        FTInvalidStateException::class,
        FTSignatureException::class,
        FTKeystoreOperationException::class,
        FTKeyNotFoundException::class,
        FTApiException::class,
    )
    suspend fun retrieveMigrationTokenIfNecessary() {
        val accounts = accountRepository.getAllSummaries(deviceInfo)
        if (accounts.isEmpty()) {
            throw FTInvalidStateException("No accounts enrolled on the device")
        }

        val deviceId = prefs.readEncrypted("PREF_ENCRYPTED_DEVICE_UUID")
        val deviceToken = prefs.readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN")

        // This check runs before any request, and blank values count as missing.
        if (deviceId.isNullOrBlank() || deviceToken.isNullOrBlank()) {
            throw FTInvalidStateException("Device ID and token are null.")
        }

        // --- Determine which base URLs have no stored migration token yet
        val missingForBaseUrls = accounts
            .map { it.baseUrl }
            .toMutableSet()

        val stored = tokenStore.getStoredDevice()
        if (stored != null) {
            // A stored entry counts whatever its token value is.
            missingForBaseUrls.removeAll(stored.servers.keys)
        }

        // When every base URL has an entry, no request is sent.
        if (missingForBaseUrls.isEmpty()) return

        // --- Retrieve migration token for each missing base_url
        for (baseUrl in missingForBaseUrls) {
            try {
                val headers = mapOf(
                    "FTR-BASE-URL" to baseUrl,
                    "FTR-DEVICE-SIGNING" to true,
                )
                val response = api.getMigrationToken(headers, null)
                // A null or blank token is skipped without error. That base URL then still has no
                // entry and is requested again on the next call.
                if (!response.token.isNullOrBlank()) {
                    tokenStore.saveDevice(
                        deviceId,
                        response.token,
                        baseUrl
                    )
                }
            } catch (exception: Exception) {
                // FTException subtypes are rethrown unchanged and anything else is wrapped. Either
                // way the loop stops at the first failure, but tokens already saved for earlier
                // base URLs stay stored, so a later call fetches only the rest.
                when (exception) {
                    is FTException -> throw exception
                    else -> throw FTException("Failed to retrieve migration token", exception)
                }
            }
        }
    }
}
