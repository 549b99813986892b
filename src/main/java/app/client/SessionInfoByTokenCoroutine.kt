/*
 * Fetches session info by session token, wrapping the raw string in SessionToken and pairing it
 * with the user identifier.
 */
package app.client

import app.sdk.approve.ApproveSessionBase
import app.sdk.approve.sessionInfo
import app.sdk.approve.SessionInfoParams as SessionInfoRequest
import app.sdk.session.SessionToken

internal suspend fun ApproveSessionBase.sessionInfoByToken(
  sessionToken: String,
  userIdentifier: String
): Any {
  // The result of execute is passed back untyped, as Any.
  return execute {
    sessionInfo(
      SessionInfoRequest(
        SessionToken(sessionToken),
        userIdentifier
      )
    )
  }
}
