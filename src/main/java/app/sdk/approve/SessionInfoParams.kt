package app.sdk.approve

import app.sdk.session.SessionRef

/** A session-info request: the session named by id or token, and the user it is asked for. */
data class SessionInfoParams(val session: SessionRef, val userId: String)
