/*
 * Replies to a QR authentication in which the QR code itself names the user. It parses the user id
 * from the code and looks up that account. It parses the challenge value from the same code and
 * requires a presence-verified lock state. It then signs headers over the user id, the challenge
 * and the reply, needing a selected lock configuration. Each step throws before the network call,
 * which runs inside runAuthenticationFlow.
 */
package app.auth

import app.auth.QrAuthHandler as QrReplyFlow
import config.LockConfigurationType
import config.LockState
import app.signing.SignedHeaders.baseUrlHeader
import app.signing.SignedHeaders.signedRequestHeaders
import app.signing.SignedHeaders.userIdHeader
import app.uri.QrCodeParser
import com.alrenix.sdk.model.internal.AuthRequestBody
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException

suspend fun QrReplyFlow.qrReply(qrReplyParams: QrReplyParams) {
    // The user id comes from the QR code, not from the caller, so a code for an account not
    // enrolled here fails at the lookup below.
    val qrUserId = try {
        QrCodeParser.extractId(qrReplyParams.qrCode)
    } catch (e: FTMalformedQRCodeException) {
        // Parse errors are replaced by a fresh exception with a fixed message, losing the original
        // cause.
        throw FTMalformedQRCodeException("Unable to parse user id from QR Code")
    }
    val user =
        accountStore.findSummaryByUserId(qrUserId, sdkConfig) ?: throw FTAccountNotFoundException(
            "Provided User ID is not enrolled"
        )
    // The same code is parsed a second time for its value, which serves as the challenge; a code
    // can yield an id and still fail here.
    val challenge = try {
        QrCodeParser.extractValue(qrReplyParams.qrCode)
    } catch (e: FTMalformedQRCodeException) {
        throw FTMalformedQRCodeException("QRCode parsing error")
    }
    // Any lock state other than PresenceVerifiedState throws FTInvalidStateException.
    val state = stateContainer.state.value
    val unlocked =
        (state as? LockState.PresenceVerifiedState) ?: throw FTInvalidStateException(
            "Unable to authenticate without unlocking"
        )
    val presence = unlocked.presenceVerification
    val sessionToken = qrReplyParams.reply
    val payload = provideAdaptiveCollectionIfNeeded()
    val headers = mutableMapOf<String, String>()
        .apply {
            putAll(userIdHeader(user.userId))
            putAll(baseUrlHeader(user.baseUrl))
        }
    val lockConfig = preferences.getSelectedConfig()
        ?: throw FTInvalidStateException("Unable to approve auth without selected lock configuration")

    headers
        .apply {
            // Extra info is null here, unlike the usernameless flow, which signs the caller's
            // extra info.
            putAll(
                signedRequestHeaders(
                    user.userId,
                    challenge,
                    sessionToken,
                    null,
                    keyStore
                )
            )
            // The PIN header is added only for SDK_PIN_WITH_BIOMETRICS_OPTIONAL when a PIN is
            // stored.
            if (lockConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && preferences.hasSdkPin()) {
                this["FT-SDK-PIN"] = String(apiService.getPin())
            }
        }
    runAuthenticationFlow {
        val isRooted = timer.flow.value
        val deviceStatus = isRooted?.let { DeviceStatus(it) }
        // The body carries no sessionToken field; the challenge is sent only as the qrCodeReply
        // argument, and deviceStatus is null until the timer flow has a value.
        val body = AuthRequestBody(
            reply = sessionToken,
            userPresence = presence,
            collection = payload,
            deviceStatus = deviceStatus
        )
        sdkClient.qrCodeReply(headers, body, challenge)
    }
}
