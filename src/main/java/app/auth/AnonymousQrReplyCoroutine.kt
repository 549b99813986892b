/*
 * Sends a usernameless QR authentication reply for an enrolled account. It looks up the account by
 * the caller's user id, extracts the session value from the QR code and requires a
 * presence-verified lock state. It then builds user-id, base-url and signed headers, and needs a
 * selected lock configuration. Each check throws before any request is made. The helper then sends
 * the body and the QR session value inside runAuthenticationFlow.
 */
package app.auth

import app.auth.UsernamelessQrAuthHandler as UsernamelessQrFlow
import config.LockConfigurationType
import config.LockState
import app.signing.SignedHeaders.baseUrlHeader
import app.signing.SignedHeaders.signedRequestHeaders
import app.signing.SignedHeaders.userIdHeader
import app.uri.QrCodeParser
import com.alrenix.sdk.model.UserPresenceVerification
import com.alrenix.sdk.model.internal.AuthRequestBody
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException

suspend fun UsernamelessQrFlow.anonymousQrReply(usernamelessQrReplyParams: UsernamelessQrReplyParams) {
    val user =
        accountStore.findSummaryByUserId(usernamelessQrReplyParams.userId, sdkConfig) ?: throw FTAccountNotFoundException(
            "Provided User ID is not enrolled"
        )
    // A parse failure is thrown again as a new FTMalformedQRCodeException with a fixed message;
    // the original exception is not passed on as its cause.
    val qrSessionToken = try {
        QrCodeParser.extractValue(usernamelessQrReplyParams.qrCode)
    } catch (e: FTMalformedQRCodeException) {
        throw FTMalformedQRCodeException("QRCode parsing error")
    }
    // Reads one snapshot of the lock state; only PresenceVerifiedState passes, and every other
    // state throws FTInvalidStateException.
    val state = stateContainer.state.value
    val unlocked =
        (state as? LockState.PresenceVerifiedState) ?: throw FTInvalidStateException(
            "Unable to authenticate without unlocking",
        )
    val presence = unlocked.presenceVerification
    val datapayload = usernamelessQrReplyParams.extraInfo
    // The caller's reply is held as sessionToken and becomes the body's reply field; the QR value
    // travels separately as the request's session token.
    val sessionToken = usernamelessQrReplyParams.reply
    val payload = provideAdaptiveCollectionIfNeeded()
    val headers = mutableMapOf<String, String>()
        .apply {
            putAll(userIdHeader(user.userId))
            putAll(baseUrlHeader(user.baseUrl))
        }

    // A selected configuration is required even when it turns out not to add the PIN header.
    val lockConfig = preferences.getSelectedConfig()
        ?: throw FTInvalidStateException("Unable to approve auth without selected lock configuration")
    headers
        .apply {
            // The signature covers the user id, the QR session value, the reply and the caller's
            // extra info, so these values must match what the request actually sends.
            putAll(
                signedRequestHeaders(
                    user.userId,
                    qrSessionToken,
                    sessionToken,
                    datapayload,
                    keyStore
                )
            )
            // The PIN header is added only for SDK_PIN_WITH_BIOMETRICS_OPTIONAL with a stored SDK
            // PIN; every other case sends no PIN.
            if (lockConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && preferences.hasSdkPin()) {
                this["FT-SDK-PIN"] = String(apiService.getPin())
            }
        }
    // Running inside runAuthenticationFlow means an invalid-public-key rejection clears the
    // uploaded flag and schedules a key upload before the error reaches the caller.
    runAuthenticationFlow {
        anonymousQrReplyRequest(headers, sessionToken, presence, payload, qrSessionToken)
    }
}

/**
 * Sends the usernameless QR reply: the reply, presence and adaptive data in the body (device
 * status once known, as the other reply flows send it), the QR session value as session_token.
 */
private suspend fun UsernamelessQrFlow.anonymousQrReplyRequest(
    headers: Map<String, String>,
    reply: String,
    presence: UserPresenceVerification,
    payload: Map<String, Any>?,
    qrSessionToken: String
) {
    // No sessionToken field is set in the body; deviceStatus stays null until the timer flow holds
    // a value.
    val body = AuthRequestBody(
        reply = reply,
        userPresence = presence,
        collection = payload,
        deviceStatus = timer.flow.value?.let { DeviceStatus(it) }
    )
    sdkClient.usernamelessQrReply(headers, body, qrSessionToken)
}
