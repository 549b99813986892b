package app.auth

import app.auth.UsernamelessQrAuthHandler as UsernamelessQrFlow
import config.LockConfigurationType
import config.LockState
import app.signing.SignedHeaders.baseUrlHeader
import app.signing.SignedHeaders.signedRequestHeaders
import app.signing.SignedHeaders.userIdHeader
import app.uri.QrCodeParser
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTMalformedQRCodeException

suspend fun UsernamelessQrFlow.anonymousQrReply(usernamelessQrReplyParams: UsernamelessQrReplyParams) {
    // The user id comes from the params rather than the QR code; only the session value is parsed
    // from the code.
    val user =
        accountStore.findAccount(usernamelessQrReplyParams.userId, sdkConfig) ?: throw FTAccountNotFoundException(
            "Provided User ID is not enrolled"
        )
    val qrSessionToken = try {
        QrCodeParser.extractValue(usernamelessQrReplyParams.qrCode)
    } catch (e: FTMalformedQRCodeException) {
        throw FTMalformedQRCodeException("QRCode parsing error")
    }
    val state = stateContainer.state.value
    // Any lock state other than PresenceVerifiedState fails before headers are built or a request
    // is sent.
    val unlocked =
        (state as? LockState.PresenceVerifiedState) ?: throw FTInvalidStateException(
            "Unable to authenticate without unlocking",
        )
    val presence = unlocked.userPresenceVerification
    val datapayload = usernamelessQrReplyParams.extraInfo
    val sessionToken = usernamelessQrReplyParams.reply
    val payload = loadAuthContext()
    val headers = mutableMapOf<String, String>()
        .apply {
            putAll(userIdHeader(user.userId))
            putAll(baseUrlHeader(user.baseUrl))
        }

    val lockConfig = preferences.getSelectedConfig()
        ?: throw FTInvalidStateException("Unable to approve auth without selected lock configuration")
    headers
        .apply {
            // extraInfo is the fourth signing argument here, where the other reply flows pass
            // null.
            putAll(
                signedRequestHeaders(
                    user.userId,
                    qrSessionToken,
                    sessionToken,
                    datapayload,
                    keyStore
                )
            )
            // Only this lock configuration adds the stored PIN, decoded as UTF-8, as an extra
            // header.
            if (lockConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL) {
                this["FT-SDK-PIN"] = pinStore.getPin().toString(Charsets.UTF_8)
            }
        }
    runAuthenticationFlow {
        anonymousQrReplyRequest(headers, sessionToken, presence, payload, qrSessionToken)
    }
}
