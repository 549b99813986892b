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

  /**
   * Runs block as this flow's operation, under the same checks as runOperationPreconditions: a
   * flow that requires unlock throws FTUnlockRequiredException unless presence is verified.
   */
  suspend fun <T> execute(block: suspend () -> T): T = runOperationPreconditions(block)

  /**
   * The migration flow's entry: the same checks as execute. As a blockable flow it keeps the
   * loading flag set while block runs, so other operations are refused meanwhile.
   */
  suspend fun <T> runMigration(block: suspend () -> T): T = runOperationPreconditions(block)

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
