/*
 * Uploads a device push token through the SDK as a flow that requires unlock, narrowing failures
 * to the SDK's exception family. registerPushToken sends the token in an options map with the
 * apple flag set to false; any FTException or CancellationException is rethrown unchanged, and
 * everything else is wrapped.
 */
package pushregistration

import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTApiException
import com.alrenix.sdk.public_api.exception.FTEncryptedStorageCorruptedException
import com.alrenix.sdk.public_api.exception.FTException
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException
import com.alrenix.sdk.public_api.exception.FTSignatureException
import kotlin.coroutines.cancellation.CancellationException

import sdk.flow.SDKOperationFlow

import app.auth2.SdkViewState

class RegisterPushTokenFlow(
    private val sdk: UserApi,
    sdkStateContainer: SdkViewState
) : SDKOperationFlow(sdkStateContainer) {
    override val requiresUnlock = true

    @Throws(
        FTApiException::class,
        FTEncryptedStorageCorruptedException::class,
        FTSignatureException::class,
        FTKeystoreOperationException::class,
        FTKeyNotFoundException::class
    )
    suspend fun registerPushToken(token: String) {
        val options = mapOf(
            "token" to token,
            "apple" to false
        )

        try {
            sdk.uploadPushToken(options)
        } catch (e: Throwable) {
            // Cancellation has to pass through untouched so the coroutine ends as cancelled
            // instead of reporting an ordinary failure.
            if (e !is FTException && e !is CancellationException) {
                // For example, an IOException becomes an FTException that keeps it as the cause.
                throw FTException("Failed to register push token", e)
            } else {
                throw e
            }
        }
    }
}
