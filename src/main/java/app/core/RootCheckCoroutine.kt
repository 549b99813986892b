package app.core

import app.client.SdkManager
import errorreporting.Logger2
import integrity.IntegrityLevel
import integrity.IntegrityResponse
import kotlinx.coroutines.CoroutineScope
import com.scottyab.rootbeer.RootBeer as RootChecker
import app.sdk.session.IntegrityCheckContinuation
import app.sdk.session.SdkContext
import utils.PermissionUtils

class RootCheckCoroutine {

  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      val sdk =
        SdkManager.createClient().adaptiveHelper as SdkContext
      val result = PermissionUtils.requestIntegrityToken(
        IntegrityCheckContinuation(sdk)
      ).await() as IntegrityResponse

      val hasStrongIntegrity =
        result.verdicts.contains(IntegrityLevel.MEETS_STRONG_INTEGRITY) || result.verdicts.contains(
          IntegrityLevel.MEETS_DEVICE_INTEGRITY
        )
      // False only when both verdicts equal 1 and a strong or device integrity level is present.
      val isEnabled =
        if (result.appVerdict == 1 && result.deviceVerdict == 1 && hasStrongIntegrity) false else true
      AppContextHolder.isEnabled.value = isEnabled
    } catch (e: Throwable) {
      // Any failure, including a failed cast, falls back to the local RootChecker result.
      Logger2.error(e)
      val isEnabled = RootChecker(AppContextHolder.context).isRooted()
      AppContextHolder.isEnabled.value = isEnabled
    }
  }
}
