/*
 * Enrolls an account on the device. enroll checks the credential against the selected lock
 * configuration and the local state, runs enrollInternal inside the base flow's operation
 * preconditions, then checks pending uploads. enrollInternal picks the server base URL and sends a
 * multi-enroll request with device info, push token, public key and optional device status. The
 * request headers carry the base URL, any SDK PIN and any flow binding token. It then stores the
 * PIN when the credential carries one, sends a TOTP derived from the returned seed, and saves the
 * device credentials and the account row. Any failure reaches callers as an FTException.
 */
package flow.enrollment

import app.auth2.DeviceInfoProvider
import app.auth2.EncryptedPrefsStore
import app.auth2.PinStore as LockStore
import app.auth2.SdkConfig
import app.auth2.SdkViewState
import config.LockConfigurationType
import app.lock.LockHelper
import app.pin.PinCredential
import auth.AuthMethod
import app.upload.PendingUploadsFlow
import app.uri.FtUri
import accounts.Account2
import accounts.AccountMapper
import accounts.AccountRepository as FtsqLiteDb
import com.alrenix.sdk.api.request_model.MultiEnrollRequestBody
import com.alrenix.sdk.model.UserPresenceVerification
import com.alrenix.sdk.model.internal.DeviceInfo
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.model.internal.MultiEnrollV2Response
import com.alrenix.sdk.model.internal.TotpResponse
import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTException
import com.alrenix.sdk.public_api.exception.FTInvalidArgumentException
import com.alrenix.sdk.public_api.exception.FTInvalidOperationException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTSDKBlockedException
import device.migration.MigrationSource
import encoding.Base64Helper
import flags.FlagStore
import keystore.KeyStoreHelper
import java.net.URI
import java.text.DateFormat
import sdk.flow.SDKOperationFlow
import sdk.totp.SendTotpFlow
import totp.TotpInput
import logging.logError

internal class EnrollmentFlow(
    private val storageHelper: EncryptedPrefsStore,
    private val ftsqLiteDb: FtsqLiteDb,
    private val accountSqliteHelper: AccountMapper,
    private val securePreferences: KeyStoreHelper,
    private val pinStorage: LockStore,
    private val apiService: UserApi,
    private val cryptoHelper: MigrationSource,
    private val deviceStorage: SdkConfig,
    private val tokenService: SendTotpFlow,
    private val dateFormat: DateFormat,
    private val deviceInfoProvider: DeviceInfoProvider,
    private val base64Helper: Base64Helper,
    private val sdkLockHelper: LockHelper,
    private val postEnrollHandler: PendingUploadsFlow,
    private val flagStore: FlagStore,
    private val stateContainer: SdkViewState
) : SDKOperationFlow(stateContainer) {

    override val isBlockable: Boolean = true

    /**
     * enroll sets this before each run from whether the credential carries a PIN, so the base flow
     * sees a value that matches the current credential.
     */
    override var requiresUnlock: Boolean = true

    suspend fun enroll(pinCredential: PinCredential) {
        // Rejects a second operation while the shared view state reports loading.
        if (stateContainer.isLoading())
            throw FTSDKBlockedException("An accounts SDK operation is already running.")

        val selectedConfig = storageHelper.selectedConfig
        val isSDKPinWithBiometricsOptionalConfig = selectedConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL
        // SDK PIN and cleared credentials both carry an sdkPin that is later stored. They are
        // accepted only under SDK_PIN_WITH_BIOMETRICS_OPTIONAL.
        val isPinCredential = pinCredential is PinCredential.SdkPinCredential || pinCredential is PinCredential.ClearedCredential
        if (isPinCredential && !isSDKPinWithBiometricsOptionalConfig) {
            throw FTInvalidOperationException(
                "This operation requires LockConfigurationTypes:" + LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL
            )
        }

        // A PIN-setting credential is allowed only for the first enrollment, so any stored account
        // summary rejects it.
        val hasLegacyAccounts = ftsqLiteDb.getAllSummaries(accountSqliteHelper).isNotEmpty()
        if (isPinCredential && hasLegacyAccounts) {
            throw FTInvalidOperationException(
                "An account already exists. EnrollAndSetupSDKPin can only be called for the first account enrollment"
            )
        }

        val hasDeviceCredentials = storageHelper.hasDeviceCredentials()
        if (isPinCredential && hasDeviceCredentials) {
            throw FTInvalidStateException("An account has previously been enrolled. Either call enroll() or reset the SDK to setup a new PIN")
        }

        // Under the SDK PIN configuration, the first enrollment must bring a PIN. Later
        // enrollments have no PIN of their own and reuse the stored one in enrollInternal.
        if (isSDKPinWithBiometricsOptionalConfig && !hasDeviceCredentials && !pinCredential.hasPin()) {
            throw FTInvalidOperationException("The first enroll must occur via enrollWithSDKPin to register a PIN")
        }

        // Activation codes are parsed early so a userId already stored locally stops enrollment
        // before any network call. A code that fails to parse passes this check and is rejected in
        // enrollInternal.
        if (pinCredential is PinCredential.SdkPinCredential || pinCredential is PinCredential.PlainCredential) {
            val ftUri = FtUri.PARSER.parse(pinCredential.code, base64Helper)
            val userId = ftUri?.userId
            if (ftUri != null && !userId.isNullOrBlank() &&
                ftsqLiteDb.findSummaryByUserId(userId, accountSqliteHelper) != null
            ) {
                throw FTInvalidStateException("The corresponding userId is already activated on this device.")
            }
        }

        requiresUnlock = !pinCredential.hasPin()
        try {
            runOperationPreconditions {
                enrollInternal(pinCredential)
            }
            postEnrollHandler.checkPendingUploads()
        } catch (e: Throwable) {
            when (e) {
                is FTException -> throw e
                else -> throw FTException("Enrollment failed", e)
            }
        }
    }

    private suspend fun enrollInternal(pinCredential: PinCredential) {
        val baseUrl = when (pinCredential) {
            is PinCredential.PlainCredential, is PinCredential.SdkPinCredential -> {
                val params = FtUri.PARSER.parse(pinCredential.code, base64Helper)
                    ?: throw FTInvalidArgumentException("Error while parsing activation code from input: ${pinCredential.code}")
                "https://${params.apiServer}"
            }
            else -> deviceStorage.baseUrl
        }
        val deviceInfo = deviceInfoProvider.deviceInfo
        // The configuration must be set, because its lowercase name is sent in the request body.
        val selectedConfig = storageHelper.selectedConfig
            ?: throw FTInvalidStateException("Unable to enroll without an SDK configuration")
        val fcmToken = storageHelper.readEncrypted("PREF_ENCRYPTED_FCM_TOKEN")

        val publicKey = securePreferences.publicKey

        /**
         * if the pin credential contains a pin use that
         *
         * otherwise, with the SDK pin lock configuration, use the pin from the pin storage
         *
         * otherwise we have no pin
         */
        val pin = when (pinCredential) {
            is PinCredential.SdkPinCredential -> pinCredential.sdkPin
            is PinCredential.ClearedCredential -> pinCredential.sdkPin
            else -> if (storageHelper.selectedConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
                // With no PIN in the credential, the PIN stored at the first enrollment is reused
                // under the SDK PIN configuration.
                pinStorage.getPin()
            } else null
        }

        // Only one of the first two values is set. Activation-code credentials send the code first
        // and null second. Others send null first and the code without spaces second, so "123 456"
        // becomes "123456".
        val body = MultiEnrollRequestBody(
            if (pinCredential is PinCredential.PlainCredential || pinCredential is PinCredential.SdkPinCredential) {
                pinCredential.code
            } else null,
            if (pinCredential is PinCredential.PlainCredential || pinCredential is PinCredential.SdkPinCredential) {
                null
            } else {
                pinCredential.code.replace(" ", "")
            },
            deviceInfo,
            fcmToken,
            selectedConfig.name.lowercase(),
            publicKey,
            flagStore.flow.value?.let { DeviceStatus(it) },
        )
        val headers = hashMapOf("FTR-BASE-URL" to baseUrl).toMutableMap()
        // The PIN is turned into a String for the header.
        pin?.let { headers["FT-SDK-PIN"] = String(it) }
        pinCredential.extra?.let { headers["Ft-Flow-Binding-Token"] = it }

        // Validate baseUrl
        try {
            // This checks only URI syntax, and it runs before the network call, so a malformed
            // host fails as an invalid-argument error.
            URI(baseUrl)
        } catch (e: Throwable) {
            throw FTInvalidArgumentException("Error while parsing activation code from input: ${pinCredential.code}")
        }
        val multiEnrollResponse = apiService.multiEnrollV2(headers, body)

        // SDK PIN and cleared credentials store a copy of their PIN and unlock with APP_PIN. Plain
        // and empty credentials store nothing here.
        if (pinCredential.hasPin()) {
            when (pinCredential) {
                is PinCredential.PlainCredential,
                is PinCredential.EmptyCredential -> {}
                is PinCredential.SdkPinCredential -> {
                    pinStorage.setPin(pinCredential.sdkPin.copyOf(), AuthMethod.SDK_PIN)
                    sdkLockHelper.unlock(UserPresenceVerification.APP_PIN)
                }
                is PinCredential.ClearedCredential -> {
                    pinStorage.setPin(pinCredential.sdkPin.copyOf(), AuthMethod.SDK_PIN)
                    sdkLockHelper.unlock(UserPresenceVerification.APP_PIN)
                }
            }
        }

        val account = multiEnrollResponse.account

        // This reads the PIN storage after the setPin above, so a first enrollment uses the new
        // PIN. For example, seed "S" and PIN "1234" give "S1234".
        val baseKey = when (selectedConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
            true -> account.totpSeed + String(pinStorage.getPin())
            false -> account.totpSeed
        }
        // The same two credential types that supplied the activation code send it as an Activation
        // input. All others send an Other input.
        val totpParam = if (pinCredential
            is PinCredential.PlainCredential ||
            pinCredential is PinCredential.SdkPinCredential
        ) {
            TotpInput.Activation(pinCredential.code)
        } else {
            TotpInput.Other(pinCredential.code)
        }

        val totpResponse = tokenService
            .sendTotp(baseKey, totpParam, account.deviceId, baseUrl)

        // Nothing is saved locally until both server calls succeed. A storage failure is logged
        // and rethrown, and enroll then wraps it.
        try {
            storeDeviceCredentials(deviceInfo, multiEnrollResponse)
            storeAccount(multiEnrollResponse, totpResponse, baseUrl)
        } catch (e: Throwable) {
            logError("Unable to enroll account")
            throw e
        }
    }

    private fun storeDeviceCredentials(
        deviceInfo: DeviceInfo,
        multiEnrollResponse: MultiEnrollV2Response
    ) {

        // The OS version is recorded on every enrollment, before the early return below.
        storageHelper.putValue("PREF_LAST_REPORTED_OS_VERSION", deviceInfo.osversion)

        // Only write the device credentials if hasDeviceCredentials returns false
        if (storageHelper.hasDeviceCredentials()) {
            return
        }
        // The device UUID and token are written only when no device credentials exist yet, so
        // later enrollments keep the first ones.
        storageHelper.writeEncrypted("PREF_ENCRYPTED_DEVICE_UUID", multiEnrollResponse.device.deviceUDID)
        storageHelper.writeEncrypted(
            "PREF_ENCRYPTED_DEVICE_TOKEN",
            multiEnrollResponse.device.deviceToken
        )
    }

    private fun storeAccount(
        multiEnrollResponse: MultiEnrollV2Response,
        totpResponse: TotpResponse,
        baseUrl: String
    ) {
        val enrolledAtDate = try {
            // The regex cuts fractional seconds to three digits, so ".123456" becomes ".123"
            // before parsing. A null enrolledAt becomes "". A parse that throws or returns null
            // ends in FTInvalidArgumentException.
            dateFormat.parse((totpResponse.enrolledAt ?: "").replaceFirst(Regex("(\\.\\d{3})\\d+"), "$1"))
        } catch (e: Throwable) {
            null
        } ?: throw FTInvalidArgumentException("Can't parse enrollment date")
        val account = multiEnrollResponse.account

        // The account combines server account fields, the TOTP response's allowed factors and
        // logo, and the chosen base URL. The parsed enrollment date fills both date positions.
        val localAccount = Account2(
            account.userId,
            account.username,
            account.deviceId,
            account.deviceToken,
            account.totpSeed,
            0,
            baseUrl,
            totpResponse.allowedFactors,
            account.serviceId,
            account.serviceName,
            totpResponse.serviceLogo,
            enrolledAtDate,
            enrolledAtDate,
            false
        )
        // The account is converted by AccountMapper and inserted into the local store.
        ftsqLiteDb.insert(AccountMapper.`toContentValues$default`(accountSqliteHelper, localAccount, null, 0, null))
        // A migration token is saved with the device UDID and base URL only when it is present and
        // not blank.
        multiEnrollResponse.device.migrationToken?.let {
            if (it.isNotBlank()) {
                cryptoHelper.saveDevice(multiEnrollResponse.device.deviceUDID, it, baseUrl)
            }
        }
    }
}
