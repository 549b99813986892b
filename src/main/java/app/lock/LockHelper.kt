package app.lock

import app.auth2.PinStore as LockStore
import app.auth2.SdkViewState
import config.LockState
import config.SdkConfiguration
import app.signing.FlowExecutor
import app.upload.PendingUploadsFlow
import com.alrenix.sdk.model.UserPresenceVerification
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class LockHelper(
  val sdkStateContainer: SdkViewState,
  val lockStore: LockStore,
  val repository: PendingUploadsFlow
) {
  /**
   * Must be assigned before unlock() is called, or reading the timeout throws
   * UninitializedPropertyAccessException.
   */
  lateinit var configuration: SdkConfiguration

  var unlockJob: CoroutineScope? = null

  /**
   * Stops any running countdown and shows zero remaining, but leaves the lock state as it is.
   */
  fun cancelUnlock() {
    unlockJob?.cancel()
    unlockJob = null

    sdkStateContainer.setRemaining(0)
  }

  /**
   * Called once the configuration is assigned at initialization: a countdown started under an
   * earlier configuration would run with the old unlock duration, so it is stopped.
   */
  fun applyConfiguration() {
    cancelUnlock()
  }

  fun unlock(verification: UserPresenceVerification) {
    sdkStateContainer.state.value = LockState.PresenceVerifiedState(verification)
    // Runs after the verified state is set, so a countdown from an earlier unlock cannot overwrite
    // it; it also resets the remaining time to zero.
    cancelUnlock()

    val scope = CoroutineScope(FlowExecutor.parentJob)
    unlockJob = scope
    scope.launch {
      sdkStateContainer.countdown(configuration.unlockDuration).collect(LockStateCollector())
    }

    // Pending uploads are checked on every unlock.
    FlowExecutor.execute { repository.checkPendingUploads() }
  }

  // Publishes the remaining unlock time and locks again once it reaches zero.
  private inner class LockStateCollector : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
      sdkStateContainer.setRemaining(value)
      if (value == 0) {
        sdkStateContainer.state.value = LockState.Locked
      }
    }
  }

}
