package app.client

import app.sdk.approve.ApproveSessionBase
import app.sdk.approve.SessionInfoContinuation
import app.sdk.approve.SessionInfoRequest
import app.session.SessionToken

/**
 * Fetches session info keyed by token; the receiver both executes the continuation and is passed
 * to it.
 */
internal suspend fun ApproveSessionBase.sessionInfoByToken(
  sessionToken: String,
  userIdentifier: String
): Any {
  return execute(
    SessionInfoContinuation(
      SessionInfoRequest(
        SessionToken(sessionToken),
        userIdentifier
      ), this
    )
  )
}
