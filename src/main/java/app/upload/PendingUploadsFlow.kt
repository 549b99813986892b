/*
 * Checks whether any account summaries exist and, if so, makes sure a session exists and hands up
 * to three jobs to FlowExecutor: uploading the FCM push token, requesting account status for the
 * stored user ids, and retrieving a migration token when needed. The token job only runs while the
 * persisted upload flag is false. It prefers the encrypted token already in prefs and otherwise
 * asks FTRFcmMessagingService, bridging that callback into a suspend call.
 */
package app.upload

import accounts.AccountRepository
import accounts.UnsupportedAccountMapper
import accounts.status.AccountsStatusFlow
import accounts.status.GetAccountsStatusContinuation
import app.auth2.EncryptedPrefsStore
import app.auth2.SdkViewState
import app.client.Callback2 as ResultCallback
import app.signing.FlowExecutor
import com.alrenix.sdk.messaging.FTRFcmMessagingService
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import logging.logError
import migration2.RetrieveMigrationTokenFlow
import pushregistration.RegisterPushTokenFlow as PushTokenRegistrationFlow
import sdk.flow.SDKOperationFlow
import session.AuthSession

/**
 * Flow responsible for checking and persisting the state of data to be uploaded to the backend.
 */

class PendingUploadsFlow(
    private val accountStore: AccountRepository,
    private val uploadQueue: UnsupportedAccountMapper,
    private val prefs: EncryptedPrefsStore,
    private val tokenUploader: PushTokenRegistrationFlow,
    private val capabilitySync: RetrieveMigrationTokenFlow,
    private val accountService: AccountsStatusFlow,
    private val capabilitySyncFlow: AuthSession,
    sdkStateContainer: SdkViewState
) : SDKOperationFlow(sdkStateContainer) {

    companion object {
        /**
         * Upload flag key: set true only after registerPushToken returns normally, and set false
         * when writing or registering throws, so a failed upload is retried on a later check.
         */
        private const val PREF_FCM_TOKEN_UPLOADED = "PREF_FCM_TOKEN_UPLOADED"
    }

    override val requiresUnlock: Boolean get() {
        return true
    }

    override val isBlockable: Boolean get() {
        return true
    }

    suspend fun checkPendingUploads() {
        runOperationPreconditions {
            // With no account summaries nothing runs at all, not even ensureSession.
            if (accountStore.getAllSummaries(uploadQueue).isEmpty()) {
                return@runOperationPreconditions
            }

            capabilitySyncFlow.ensureSession()

            // A missing flag reads as false, so the first check after install always schedules the
            // token upload.
            if (!prefs.sdkPrefs.getBoolean(PREF_FCM_TOKEN_UPLOADED, false)) {
                FlowExecutor.execute {
                    getAndUploadFCMTokenAndPersistUploadResult()
                }
            }
            FlowExecutor.execute {
                migrateExistingAccountsToCapabilitySync()
            }
            FlowExecutor.execute {
                capabilitySync.retrieveMigrationTokenIfNecessary()
            }
        }
    }

    internal suspend fun getAndUploadFCMTokenAndPersistUploadResult() {
        // A failure to obtain the token is logged and rethrown, leaving the upload flag as it was.
        val fcmToken = try {
            // The token that onNewToken stored, else Firebase's current one
            prefs.readEncrypted("PREF_ENCRYPTED_FCM_TOKEN") ?: fetchFcmToken()
        } catch (e: Throwable) {
            logError("Error getting FCMToken from Firebase")
            throw e
        }

        try {
            // The token is saved before registering, so a token fetched from Firebase is kept even
            // if registration then fails.
            prefs.writeEncrypted("PREF_ENCRYPTED_FCM_TOKEN", fcmToken)
            tokenUploader.registerPushToken(fcmToken)
            prefs.putValue(PREF_FCM_TOKEN_UPLOADED, true)
        } catch (e: Throwable) {
            logError("Error uploading FCMToken")
            prefs.putValue(PREF_FCM_TOKEN_UPLOADED, false)
        }
    }

    internal suspend fun migrateExistingAccountsToCapabilitySync() {
        // Only the user ids are passed on; for example, two summaries produce a two-id list for
        // the status call.
        val accountsRegisteredWithFcm = accountStore.getAllSummaries(uploadQueue).map { it.userId }

        if (accountsRegisteredWithFcm.isEmpty()) {
            return
        }

        try {
            accountService.execute(GetAccountsStatusContinuation(accountService, accountsRegisteredWithFcm))
        } catch (e: Exception) {
            logError("Account status call failure")
        }
    }

    /**
     * Suspends until the callback fires; a Continuation may be resumed only once, so a second
     * callback call would throw IllegalStateException.
     */
    suspend fun fetchFcmToken(): String = suspendCoroutine { cont ->
        FTRFcmMessagingService.getToken(FcmTokenCallback(cont))
    }

    private class FcmTokenCallback(
        private val continuation: Continuation<String>
    ) : ResultCallback<String> {
        override fun onResult(result: String) {
            continuation.resume(result)
        }

        override fun onError(throwable: Throwable) {
            continuation.resumeWithException(throwable)
        }
    }
}
