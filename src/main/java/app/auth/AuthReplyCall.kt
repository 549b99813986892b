/*
 * Sends a user's reply to a push authentication session. It looks up the enrolled account,
 * requires a presence-verified lock state, and gathers adaptive data. It then builds user-id,
 * base-URL and signed headers, plus an optional PIN header. Finally it posts the request through
 * runAuthenticationFlow, and a failed precondition throws before any request is sent.
 */
package app.auth

import app.auth2.SdkPinStore
import config.LockConfigurationType
import config.LockState
import app.signing.SignedHeaders
import com.alrenix.sdk.model.internal.AuthRequestBody
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException

internal suspend fun PushAuthHandler.authReplyCall(params: AuthReplyParams) {
    // An unknown user ID throws FTAccountNotFoundException.
    val account = this.accountStore.findSummaryByUserId(params.userId, this.sdkConfig)
        ?: throw FTAccountNotFoundException("Provided User ID is not enrolled")

    // Any lock state other than PresenceVerifiedState throws FTUnlockRequiredException. Its
    // verification becomes userPresence in the body.
    val presenceState = this.stateContainer.stateData.value as? LockState.PresenceVerifiedState
        ?: throw FTUnlockRequiredException("Unable to authenticate without unlocking")
    val verification = presenceState.presenceVerification

    val sessionId = params.sessionId
    val reply = params.reply

    val extraInfo = params.extraInfo
    val multiNumberedChallengeResponse = params.multiNumberedChallengeResponse

    // Returns null when adaptive mode is off, and can throw if the adaptive SDK is not ready.
    val adaptiveResponse = provideAdaptiveCollectionIfNeeded()

    // The map is mutable so later headers can be merged in. With putAll, a later entry overwrites
    // an earlier one that has the same key.
    val headers = SignedHeaders.userIdHeader(account.userId).toMutableMap()
    headers.putAll(SignedHeaders.baseUrlHeader(account.baseUrl))

    val selectedLockConfig = this.preferences.getSelectedConfig()
        ?: throw FTInvalidStateException("Unable to approve auth without selected lock configuration")

    val authSignedHeaders = SignedHeaders.signedRequestHeaders(
        account.userId,
        sessionId,
        reply,
        extraInfo?.toList(),
        keyStore
    )
    headers.putAll(authSignedHeaders)

    // The PIN header is added only for the SDK-PIN configuration when a PIN is stored.
    if (selectedLockConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && this.preferences.hasSdkPin()) {
        headers["FT-SDK-PIN"] =
            String((this.apiService as SdkPinStore).getPin())
    }

    runAuthenticationFlow {
        // Device status is sent only when the timer currently holds a value, and otherwise it is
        // null.
        val deviceStatus = this.timer.flow.value?.let { DeviceStatus(it) }

        val body = AuthRequestBody(
            reply = reply, userPresence = verification,
            collection = adaptiveResponse,
            multinumberChallengeChoice = multiNumberedChallengeResponse,
            deviceStatus = deviceStatus
        )
        this.sdkClient.approveReply(headers, body, sessionId)
    }
}
