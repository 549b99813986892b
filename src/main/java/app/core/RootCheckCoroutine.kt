/*
 * Runs an integrity check through the SDK client and posts the outcome to
 * AppContextHolder.isEnabled. The value posted is false only when the app verdict and license
 * verdict both equal 1 and the device has strong or device integrity. If anything throws, the
 * error is logged and a RootBeer root check decides the posted value.
 */
package app.core

import app.client.SdkManager
import errorreporting.Logger2
import integrity.DeviceVerdictValue as IntegrityLevel
import integrity.IntegrityVerdict as IntegrityResponse
import kotlinx.coroutines.CoroutineScope
import com.scottyab.rootbeer.RootBeer as RootChecker
import app.sdk.session.IntegrityCheckContinuation
import app.sdk.session.SdkContext
import kotlin.coroutines.suspendCoroutine

class RootCheckCoroutine {

  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      val sdk =
        SdkManager.createClient().adaptiveHelper as SdkContext
      // Suspends until IntegrityCheckContinuation resumes the continuation. A result that is not
      // an IntegrityResponse throws ClassCastException, which leads to the root-check fallback.
      val result = suspendCoroutine<Any?> {
        IntegrityCheckContinuation(sdk).invoke(it)
      } as IntegrityResponse

      val hasStrongIntegrity =
        result.verdicts.contains(IntegrityLevel.MEETS_STRONG_INTEGRITY) || result.verdicts.contains(
          IntegrityLevel.MEETS_DEVICE_INTEGRITY
        )
      val isEnabled =
        if (result.appVerdict == 1 && result.licenseVerdict == 1 && hasStrongIntegrity) false else true
      AppContextHolder.isEnabled.postValue(isEnabled)
    } catch (e: Throwable) {
      Logger2.error(e)
      val isEnabled = RootChecker(AppContextHolder.appContext).isRooted()
      AppContextHolder.isEnabled.postValue(isEnabled)
    }
  }
}
