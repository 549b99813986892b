package mappers

import app.approval.KeyValuePair
import com.alrenix.mobileapp.model.ResponseSession
import com.alrenix.sdk.model.SessionInfo

/**
 * The app's session model for a session the SDK looked up: its extra info both as the key/value
 * pairs the approve screen shows and as the SDK's own items.
 */
fun SessionInfo.toSessionData(): ResponseSession {
    val items = extraInfo
    return ResponseSession(
        approveCombo,
        serviceId,
        sessionId,
        sessionToken,
        factor,
        timeout,
        sessionTimeout,
        type,
        userId,
        items?.map { KeyValuePair(it.key, it.value) }?.toTypedArray(),
        items?.toTypedArray(),
        multiNumberedChallenge,
    )
}
