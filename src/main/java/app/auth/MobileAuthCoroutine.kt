/*
 * Answers a mobile authentication challenge for an enrolled account. It looks up the account,
 * requires a presence-verified lock state and takes the challenge and the reply from the request.
 * It then signs headers without extra info, adding the SDK PIN under one lock configuration. The
 * reply is sent inside runAuthenticationFlow. Unlike the QR flows, an unlocked state is enforced
 * with FTUnlockRequiredException, and the challenge goes both in the body and as a call argument.
 */
package app.auth

import app.auth.SessionAuthHandler as MobileAuthFlow
import app.auth.MobileAuthParams as MobileAuthRequest
import config.LockConfigurationType
import config.LockState
import app.signing.SignedHeaders.baseUrlHeader
import app.signing.SignedHeaders.signedRequestHeaders
import app.signing.SignedHeaders.userIdHeader
import com.alrenix.sdk.model.internal.AuthRequestBody
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException

suspend fun MobileAuthFlow.mobileAuthCoroutine(mobileAuthRequest: MobileAuthRequest) {
    val user = accountStore.findSummaryByUserId(mobileAuthRequest.userId, sdkConfig)
        ?: throw FTAccountNotFoundException("Provided User ID is not enrolled")
    // Only PresenceVerifiedState continues; any other lock state throws FTUnlockRequiredException.
    val state = stateContainer.state.value
    val unlocked =
        (state as? LockState.PresenceVerifiedState) ?: throw FTUnlockRequiredException(
            "Unable to authenticate without unlocking"
        )
    val presence = unlocked.presenceVerification
    // The request's sessionToken is the server challenge, while its reply is held here under the
    // name sessionToken; the two must not be swapped, because the signature and the body both
    // depend on their roles.
    val challenge = mobileAuthRequest.sessionToken
    val sessionToken = mobileAuthRequest.reply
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
            // The fourth argument, the extra info, is null, so the signature covers only the user
            // id, the challenge and the reply.
            putAll(
                signedRequestHeaders(
                    user.userId,
                    challenge,
                    sessionToken,
                    null,
                    keyStore
                )
            )
            // The PIN is sent only with SDK_PIN_WITH_BIOMETRICS_OPTIONAL and a stored PIN.
            if (lockConfig == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && preferences.hasSdkPin()) {
                this["FT-SDK-PIN"] = String(apiService.getPin())
            }
        }

    runAuthenticationFlow {
        // Read inside the block at send time; a null value leaves deviceStatus out of the body.
        val isRooted = timer.flow.value
        val deviceStatus = isRooted?.let { DeviceStatus(it) }
        val body = AuthRequestBody(
            reply = sessionToken,
            userPresence = presence,
            sessionToken = challenge,
            collection = payload,
            deviceStatus = deviceStatus
        )
        // The challenge is passed both in the body and as the call's session-token argument.
        sdkClient.authReply(body, headers, challenge)
    }
}
