package app.client

import app.sdk.approve.ApproveSessionBase
import app.sdk.approve.SessionInfoContinuation
import app.sdk.approve.SessionInfoRequest
import app.session.SessionId

/**
 * Fetches session info keyed by id; the receiver both executes the continuation and is passed to
 * it.
 */
internal suspend fun ApproveSessionBase.sessionInfoById(
  sessionId: String,
  userIdentifier: String
): Any {
  return execute(
    SessionInfoContinuation(
      SessionInfoRequest(
        SessionId(sessionId),
        userIdentifier
      ), this
    )
  )
}
