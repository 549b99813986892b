/*
 * Fetches session info by session id, wrapping the raw string in SessionId and pairing it with the
 * user identifier.
 */
package app.client

import app.sdk.approve.ApproveSessionBase
import app.sdk.approve.sessionInfo
import app.sdk.approve.SessionInfoParams as SessionInfoRequest
import app.sdk.session.SessionId

internal suspend fun ApproveSessionBase.sessionInfoById(
  sessionId: String,
  userIdentifier: String
): Any {
  // The result of execute is passed back untyped, as Any.
  return execute {
    sessionInfo(
      SessionInfoRequest(
        SessionId(sessionId),
        userIdentifier
      )
    )
  }
}
