/*
 * Gives SDK callers a way to run authentication replies and to manage lock state, configuration
 * checks, uploads and enrollment. Each reply method builds a fresh handler from the SdkComponent
 * that SdkInitializer returns, not from the constructor fields. It then hands a lambda to
 * FlowExecutor with a ResultForwarder, so the outcome reaches the caller's Callback2. Lock state
 * is read from SdkViewState and changed through LockHelper. configuration is lateinit, so it must
 * be assigned before getConfiguration or any method that reads the lock type runs, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package di

import accounts.AccountRepository
import accounts.KeystoreAccountMapper
import accounts.UnsupportedAccountMapper
import accounts.status.AccountsStatusFlow
import accounts.status.GetAccountsStatusContinuation
import app.auth.anonymousQrReply
import app.auth.authReplyCall
import app.auth.AuthReplyParams
import app.auth.PushAuthHandler
import app.auth.QrAuthHandler
import app.auth.qrReply
import app.auth.QrReplyParams
import app.auth.UsernamelessQrAuthHandler
import app.auth.UsernamelessQrReplyParams
import app.auth2.BiometricHelper
import app.auth2.EncryptedDataDecryptor
import app.auth2.EncryptedPrefsStore
import app.auth2.PinStore as LockStore
import app.auth2.SdkPinStore
import app.auth2.SdkViewState
import app.client.Callback2
import app.di.SdkComponent
import app.di.SdkInitializer
import app.lock.LockHelper
import app.pin.PinCredential
import app.signing.FlowExecutor
import app.signing.ResultForwarder
import app.client.ResultIgnoringLambda
import app.upload.PendingUploadsFlow
import account.ModelMapper
import com.alrenix.sdk.model.UserPresenceVerification
import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTApiException
import com.alrenix.sdk.public_api.exception.FTInvalidOperationException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException
import com.alrenix.sdk.public_api.exception.FTLockInvalidConfigurationException
import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException
import com.alrenix.sdk.public_api.exception.FTSDKBlockedException
import com.alrenix.sdk.public_api.exception.FTSignatureException
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException
import com.google.gson.Gson
import config.LockConfigurationType
import config.LockState
import config.SdkConfiguration
import device.migration.MigrationSource
import encoding.Base64Helper
import flow.enrollment.EnrollmentFlow
import keystore.KeyStoreHelper
import sdk.flow.IntegrityCheckFlow
import session.AuthSession
import flags.FlagStore
import util.CharArrays

class AlrenixClient(
        @JvmField val alrenixService: UserApi,
        @JvmField val storageHelper: EncryptedPrefsStore,
        @JvmField val cacheHelper: BiometricHelper,
        @JvmField val keyStore: KeyStoreHelper,
        @JvmField val apiService: MigrationSource,
        @JvmField val database: AccountRepository,
        @JvmField val databaseHelper: KeystoreAccountMapper,
        @JvmField val pinHelper: LockStore,
        @JvmField val pushHandler: Base64Helper,
        @JvmField val sdkStateContainer: SdkViewState,
        private val pendingUploader: PendingUploadsFlow,
        private val publicKeyUploader: AuthSession,
        private val integrityChecker: IntegrityCheckFlow,
        @JvmField val lockManager: LockHelper,
        private val preferences: EncryptedDataDecryptor,
        private val gson: Gson,
        private val runtimeConfig: ModelMapper,
        private val rootStatusTracker: FlagStore,
) {
    /**
     * Taken from the runtime class, so a subclass instance reports the subclass's simple name.
     */
    @JvmField val simpleClassName = this::class.java.simpleName
    @JvmField val approveValue = "approve"
    @JvmField val denyValue = "deny"
    @JvmField val fraudValue = "fraud"

    /** SDK configuration, including its lock configuration type.  */
    internal lateinit var configuration: SdkConfiguration

    /**
     * Runs the push authentication reply flow.
     */
    @Throws(
        FTAccountNotFoundException::class,
        FTUnlockRequiredException::class,
        FTSDKBlockedException::class,
        FTInvalidStateException::class,
        FTSignatureException::class,
        FTKeystoreOperationException::class,
        FTKeyNotFoundException::class,
        FTApiException::class
    )
    /**
     * Builds a push reply handler and runs it asynchronously; the result or failure is delivered
     * only through the callback.
     */
    fun runAuthReplyFlow(params: AuthReplyParams, callback: Callback2<Unit>) {
        // The provider is cast to SdkComponent, so a provider of any other type fails here with a
        // ClassCastException before any flow starts.
        val diProvider = (SdkInitializer.getDiProvider() as SdkComponent)

        // The view state passed last comes from the nested diProvider instance and is cast to
        // SdkViewState, not taken from this class's sdkStateContainer.
        val flow = PushAuthHandler(
            UnsupportedAccountMapper(),
            diProvider.ftrsqLiteDB,
            diProvider.storageHelper,
            diProvider.keyStoreHelper,
            diProvider.sdkPinHelper,
            diProvider.alrenixService,
            diProvider.rootStatusTracker,
            diProvider.createCredentialsService(),
            diProvider.diProvider.instance as SdkViewState
        )

        // authReplyCall is passed as a block to runOperationPreconditions, so the reply runs
        // inside whatever checks that method performs, and FlowExecutor routes the outcome through
        // ResultForwarder to the callback.
        FlowExecutor.execute({ flow.runOperationPreconditions { flow.authReplyCall(params) } }, ResultForwarder(callback))
    }


    /**
     * Runs the QR code authentication reply flow.
     */
    @Throws(
        FTUnlockRequiredException::class,
        FTSDKBlockedException::class,
        FTMalformedQRCodeException::class,
        FTAccountNotFoundException::class,
        FTInvalidStateException::class,
        FTSignatureException::class,
        FTKeystoreOperationException::class,
        FTKeyNotFoundException::class,
        FTApiException::class
    )
    fun runQrReplyFlow(params: QrReplyParams, callback: Callback2<Unit>) {
        val diProvider = (SdkInitializer.getDiProvider() as SdkComponent)

        // Same dependency wiring as the push flow, with QrAuthHandler as the handler type.
        val flow = QrAuthHandler(
            UnsupportedAccountMapper(),
            diProvider.ftrsqLiteDB,
            diProvider.storageHelper,
            diProvider.keyStoreHelper,
            diProvider.sdkPinHelper,
            diProvider.alrenixService,
            diProvider.rootStatusTracker,
            diProvider.createCredentialsService(),
            diProvider.diProvider.instance as SdkViewState
        )

        // The QR reply runs inside the same precondition wrapper and reaches the caller through
        // ResultForwarder.
        FlowExecutor.execute({ flow.runOperationPreconditions { flow.qrReply(params) } }, ResultForwarder(callback))
    }


    /**
     * Usernameless variant of the QR reply, built and executed the same way as the other two reply
     * flows.
     */
    fun runUsernamelessQrReplyFlow(params: UsernamelessQrReplyParams, callback: Callback2<Unit>) {
        val diProvider = (SdkInitializer.getDiProvider() as SdkComponent)

        val flow = UsernamelessQrAuthHandler(
            UnsupportedAccountMapper(),
            diProvider.ftrsqLiteDB,
            diProvider.storageHelper,
            diProvider.keyStoreHelper,
            diProvider.sdkPinHelper,
            diProvider.alrenixService,
            diProvider.rootStatusTracker,
            diProvider.createCredentialsService(),
            diProvider.diProvider.instance as SdkViewState
        )

        FlowExecutor.execute({ flow.runOperationPreconditions { flow.anonymousQrReply(params) } }, ResultForwarder(callback))
    }


    /**
     * The error is reported through the callback rather than thrown. Example: with types = [NONE]
     * and a configured lockType of SDK_PIN_WITH_BIOMETRICS_OPTIONAL, the callback gets onError and
     * the method returns false. An empty collection returns false for every lock type.
     */
    @Throws(FTInvalidOperationException::class)
    fun <T> requireConfigurationType(types: Collection<LockConfigurationType>, callback: Callback2<T>): Boolean {
        return if (types.contains(getConfiguration().lockType)) {
            true
        } else {
            callback.onError(FTInvalidOperationException("This operation requires LockConfigurationTypes:$types"))
            false
        }
    }

    /**
     * Writes the rooted check's result into rootStatusTracker.isBlocked. Any Throwable from the
     * check is caught and stored as false, so a failing check leaves the device marked as not
     * blocked.
     */
    fun refreshBiometricStatus() {
        val blockedStatus = try {
            integrityChecker.deviceChecker.isRooted()
        } catch (ex: Throwable) {
            false
        }

        rootStatusTracker.isBlocked.value = blockedStatus
    }

    /**
     * Returns true for every state that is not LockState.PresenceVerifiedState, including a null
     * state value.
     */
    fun isPresenceVerificationPending(): Boolean {
        return sdkStateContainer.stateData.value !is LockState.PresenceVerifiedState
    }

    /**
     * Cancelling a pending unlock comes before setting Locked, and remaining is then set to 0.
     */
    @Throws(FTLockInvalidConfigurationException::class)
    fun lock() {
        // Only the NONE lock type is rejected; every other type proceeds to lock.
        if (lockManager.configuration.lockType === LockConfigurationType.NONE)
            throw FTLockInvalidConfigurationException("Cannot lock SDK under LockConfigurationType.NONE")
        lockManager.cancelUnlock()
        lockManager.sdkStateContainer.setState(LockState.Locked)
        lockManager.sdkStateContainer.setRemaining(0)
        if (lockManager.configuration.lockType === LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
            // Under this lock type the lock store is cast to SdkPinStore, and both the unlock
            // method and the cached PIN are dropped.
            val sdkPinStore = lockManager.lockStore as SdkPinStore
            sdkPinStore.unlockMethod = null
            // wipe the cached PIN before dropping it
            sdkPinStore.pin?.let { CharArrays.wipe(it) }
            sdkPinStore.pin = null
        }
    }

    /**
     * Reaches the PIN store through the constructor field pinHelper, whereas lock() goes through
     * lockManager.lockStore. Under any other lock type the call does nothing.
     */
    fun resetPinCache() {
        // clears the cached PIN under SDK_PIN_WITH_BIOMETRICS_OPTIONAL
        if (getConfiguration().lockType === LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
            (pinHelper as SdkPinStore).clearPin()
        }
    }

    /**
     * Example: with lockType NONE the result is false whatever the state. With any other type it
     * is true until the state becomes PresenceVerifiedState.
     */
    fun isLockEnabled(): Boolean {
        return (LockConfigurationType.NONE != getConfiguration().lockType &&
                isPresenceVerificationPending())
    }

    /**
     * Delegates the verification to LockHelper, which decides how the lock state changes.
     */
    fun onUserPresenceVerified(verification: UserPresenceVerification) {
        lockManager.unlock(verification)
    }

    fun getConfiguration(): SdkConfiguration {
        return configuration
    }

    /**
     * The upload check is executed through FlowExecutor with ResultIgnoringLambda.INSTANCE as the
     * receiver, so the caller never learns its result.
     */
    fun checkForPendingUploads() {
        FlowExecutor.execute({ pendingUploader.checkPendingUploads() }, ResultIgnoringLambda.INSTANCE)
    }

    suspend fun uploadPublicKey() {
        publicKeyUploader.upload()
    }

    /**
     * Builds a GetAccountsStatusContinuation for the given ids and invokes it inside the flow's
     * precondition wrapper; the expression's value is what that wrapper returns.
     */
    internal suspend fun getAccountsStatus(accountsStatusFlow: AccountsStatusFlow, accountIds: List<String>) =
        accountsStatusFlow.runOperationPreconditions { GetAccountsStatusContinuation(accountsStatusFlow, accountIds)() }

    suspend fun getIntegrityVerdict() = integrityChecker.getIntegrityVerdict()

    @JvmName("runEnrollmentFlowAndTriggerCheckPendingUploadsIfNeeded") internal suspend fun runEnrollmentFlowAndTriggerCheckPendingUploadsIfNeeded(enrollmentFlow: EnrollmentFlow, enrollRequest: PinCredential) {
        enrollmentFlow.enroll(enrollRequest)
    }

}
