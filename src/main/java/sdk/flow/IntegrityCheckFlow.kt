package sdk.flow

import com.google.android.play.core.integrity.IntegrityTokenRequest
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
  private val clock: com.scottyab.rootbeer.RootBeer,
  private val api: UserApi,
  private val config: SdkConfig
) {
  internal suspend fun getIntegrityVerdict(): IntegrityResult {
    val startResponse = api.startIntegrityCheck()
    // Suspends until one of the attached listeners resumes the continuation with the verdict or an
    // error. A null nonce fails here with "Null nonce" before the provider is called.
    val integratyVerdict = suspendCancellableCoroutine<String> { cont ->
      integrity.params
        .requestIntegrityToken(
          IntegrityTokenRequest.builder().setNonce(
            Objects.requireNonNull(startResponse.nonce, "Null nonce")).setCloudProjectNumber(
            integrity.projectNumber
          ).build()
        )
        .addOnSuccessListener(ContinuationCallback(cont)::invoke)
        .addOnFailureListener(TaskCompletionListener(cont))
        .addOnCanceledListener(CancellationListener(cont))
    }

    // The nonce from the start call is sent back together with the verdict it was used for.
    val checkResponse = api.checkIntegrity(
      IntegrityCheckRequest(
        nonce = startResponse.nonce,
        platform = "android",
        payload = integratyVerdict,
        packageName = config.packageName
      )
    )

    return checkResponse.toIntegrityResult()
  }

}
