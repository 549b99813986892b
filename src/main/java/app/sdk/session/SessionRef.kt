package app.sdk.session

/** Which session a session-info request names: by its id or by its token (exactly one is sent). */
sealed class SessionRef

data class SessionId(val id: String) : SessionRef()

data class SessionToken(val token: String) : SessionRef()
