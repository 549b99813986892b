package sdk.flow

import ab.i_2
import com.alrenix.sdk.model.IntegrityResult
import com.alrenix.sdk.model.internal.IntegrityCheckRequest
import com.alrenix.sdk.network.UserApi
import app.auth2.CancellationListener
import app.auth2.ContinuationCallback
import app.auth2.CryptoParams
import app.auth2.SdkConfig
import app.auth2.TaskCompletionListener
import java.util.Objects
import kotlinx.coroutines.suspendCancellableCoroutine

class IntegrityCheckFlow(
  private val integrity: CryptoParams,
  private val clock: af.a_2,
  private val api: UserApi,
  private val config: SdkConfig
) {
  internal suspend fun getIntegrityVerdict(): IntegrityResult {
    val startResponse = api.startIntegrityCheck()
    // Suspends until one of the attached listeners resumes the continuation with the verdict or an
    // error. A null nonce fails here with "Null nonce" before the provider is called.
    val integratyVerdict = suspendCancellableCoroutine<String> { cont ->
      integrity.integrityProviderClient
        .a(
          i_2(
            Objects.requireNonNull(startResponse.nonce, "Null nonce"),
            integrity.FIXED_SEED
          )
        )
        .i(ContinuationCallback(cont)::invoke)
        .g(TaskCompletionListener(cont))
        .b(CancellationListener(cont))
    }

    // The nonce from the start call is sent back together with the verdict it was used for.
    val checkResponse = api.checkIntegrity(
      IntegrityCheckRequest(
        nonce = startResponse.nonce,
        platform = "android",
        verdict = integratyVerdict,
        packageName = config.packageName
      )
    )

    return checkResponse.toIntegrityResult()
  }

}
