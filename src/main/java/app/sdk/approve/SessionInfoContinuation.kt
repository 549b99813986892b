/*
 * Requests session info for an approval and fills in its extra info. The session identifier
 * becomes the request params, and the headers carry the user id plus, in one lock configuration,
 * the SDK PIN. After the service call, encrypted extra info is decrypted with the resolved user id
 * and parsed as a list, and the copied result goes through sdkPrefs.process.
 */
package app.sdk.approve

import app.client.ApproveInfoListType
import config.LockConfigurationType
import app.sdk.session.SessionId
import app.sdk.session.SessionToken
import com.alrenix.sdk.model.SessionInfo
import com.alrenix.sdk.public_api.exception.FTInvalidFormatException
import com.alrenix.sdk.public_api.exception.FTInvalidStateException
import com.google.gson.JsonSyntaxException

internal suspend fun ApproveSessionBase.sessionInfo(params: SessionInfoParams): SessionInfo {
    val sessionParams = HashMap<String, Any>().apply {
        when (params.session) {
            is SessionId -> put("session_id", params.session.id)
            is SessionToken -> put("session_token", params.session.token)
        }
    }

    val httpHeaders = hashMapOf("SP-USER-ID" to params.userId).toMutableMap().apply {
        // Fails before any request is sent when no lock configuration is selected.
        val lockConfigurationType = preferences.getSelectedConfig()
            ?: throw FTInvalidStateException("Unable to approve auth without selected lock configuration")

        if (lockConfigurationType == LockConfigurationType.SDK_PIN_WITH_BIOMETRICS_OPTIONAL && preferences.hasSdkPin()) {
            put("FT-SDK-PIN", String(storageHelper.getPin()))
        }
    }

    return alrenixService.getSessionInfo(httpHeaders, sessionParams)
        .let { sessionInfo ->
            // The server's user id takes precedence for decrypting the extra info.
            val userId = sessionInfo.userId ?: params.userId
            // Plain extra info wins, so decryption runs only when it is null; if both are null,
            // extraInfo stays null.
            val extraInfo = sessionInfo.extraInfo ?: sessionInfo.extraInfoEncrypted?.let {
                val decryptedInfo = keyHelper.decrypt(it, userId)
                try {
                    gson.fromJson<List<com.alrenix.sdk.model.ApproveInfoBody>>(decryptedInfo, ApproveInfoListType().type)
                } catch (e: JsonSyntaxException) {
                    // Only JSON parse errors are rewrapped here; errors from decrypt are not
                    // caught.
                    throw FTInvalidFormatException(e)
                }
            }
            sessionInfo.copy(extraInfo = extraInfo)
        }
        .let(sdkPrefs::process)
}
