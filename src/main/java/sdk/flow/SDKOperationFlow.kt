package sdk.flow

import com.alrenix.sdk.public_api.exception.FTSDKBlockedException
import com.alrenix.sdk.public_api.exception.FTUnlockRequiredException
import app.auth2.SdkViewState
import config.LockState
import migration2.AccountMigrationFlow
import signing.OperationPolicy

abstract class SDKOperationFlow(
  private val sdkStateContainer: SdkViewState
) : OperationPolicy {

  private val checkBlocked: Boolean = true

  /**
   * Unlock is checked before blocked; either failure throws before body runs or the loading flag
   * changes.
   */
  suspend fun <T> runOperationPreconditions(body: suspend () -> T): T {

    if (requiresUnlock) {
      val isLocked = sdkStateContainer.stateData.value !is LockState.PresenceVerifiedState
      if (isLocked) {
        throw FTUnlockRequiredException("Operation requires unlock")
      }
    }

    val isBlocked = sdkStateContainer.isLoading()

    if (checkBlocked && isBlocked) {
      throw FTSDKBlockedException("Operation is blocked")
    }

    setRunning(true)

    return try {
      body()
    } finally {
      setRunning(false)
    }
  }

  private fun setRunning(isRunning: Boolean) {
    if (this.isBlockable) {
      sdkStateContainer.loading.value = isRunning
    }
  }

  /**
   * Only AccountMigrationFlow instances write the loading flag; other flows leave it untouched.
   */
  override val isBlockable: Boolean
    get() = this is AccountMigrationFlow

  override val requiresUnlock: Boolean
    get() = false
}
