package session

import accounts.AccountRepository
import accounts.UnsupportedAccountMapper
import app.auth2.EncryptedPrefsStore
import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTException
import keystore.KeyStoreHelper

/**
 * Keeps the backend holding the device's current public key: [upload] sends it to the server of
 * every enrolled account (device-signed) and records that it was uploaded; [ensureSession] does so
 * only while that record is missing, e.g. after a server rejected the key as invalid.
 */
class AuthSession(
    private val accountRepository: AccountRepository,
    private val accountMapper: UnsupportedAccountMapper,
    private val prefs: EncryptedPrefsStore,
    private val keyStore: KeyStoreHelper,
    private val api: UserApi,
) {

    suspend fun ensureSession() {
        if (!prefs.sdkPrefs.getBoolean(PREF_PUBLIC_KEY_UPLOADED, false)) {
            upload()
        }
    }

    suspend fun upload() {
        val baseUrls = accountRepository.getAllSummaries(accountMapper).map { it.baseUrl }.toSet()
        if (baseUrls.isEmpty()) return
        val body = mapOf("public_key" to keyStore.publicKey)
        for (baseUrl in baseUrls) {
            val headers = mapOf(
                "FTR-BASE-URL" to baseUrl,
                "FTR-DEVICE-SIGNING" to "true",
            )
            try {
                api.uploadPublicKey(headers, body)
            } catch (e: Exception) {
                if (e is FTException) throw e
                throw FTException("Failed to upload public key", e)
            }
        }
        prefs.setPublicKeyUploaded(true)
    }

    private companion object {
        const val PREF_PUBLIC_KEY_UPLOADED = "PREF_PUBLIC_KEY_UPLOADED"
    }
}
