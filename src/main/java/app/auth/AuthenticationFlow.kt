/*
 * Wraps the authentication requests so a rejected public key leads to re-uploading the key while
 * the caller still sees the error.
 */
package app.auth

import app.auth2.EncryptedPrefsStore
import app.auth2.SdkViewState
import session.AuthSession
import app.signing.FlowExecutor
import com.alrenix.sdk.public_api.exception.FTApiInvalidPublicKeyException

open class AuthenticationFlow(val session: AuthSession, prefs: EncryptedPrefsStore, sdkStateContainer: SdkViewState): AdaptiveAuthFlow(prefs, sdkStateContainer) {
    /**
     * Only FTApiInvalidPublicKeyException is handled here; every other failure passes through
     * unchanged.
     */
    internal suspend fun runAuthenticationFlow(block: suspend () -> Unit) {
        try {
            block()
        } catch (e: FTApiInvalidPublicKeyException) {
            // Clearing the flag before launching the upload records that the server no longer
            // holds a valid key, even if the upload fails.
            preferences.setPublicKeyUploaded(false)
            val errorAction: suspend () -> Unit = { session.upload() }
            // The upload is launched through FlowExecutor rather than awaited, so the rethrow
            // below happens without waiting for it.
            FlowExecutor.launch(errorAction)
            // Rethrow the exception to the caller
            throw e
        }
    }
}
