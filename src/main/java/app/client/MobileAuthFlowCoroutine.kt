/*
 * Runs mobileAuthCoroutine with the given request through the handler's own execute call.
 */
package app.client

import app.auth.mobileAuthCoroutine
import app.auth.MobileAuthParams
import app.auth.SessionAuthHandler

internal suspend fun runMobileAuthFlow(repository: SessionAuthHandler, request: MobileAuthParams) {
  repository.execute { repository.mobileAuthCoroutine(request) }
}
