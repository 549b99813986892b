package app.lock

import app.auth2.SdkViewState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The unlock countdown: emits the seconds left, from [seconds] down to 0, one a second. LockHelper
 * publishes each value and locks the SDK at 0.
 */
fun SdkViewState.countdown(seconds: Int): Flow<Int> = flow {
    var left = seconds.coerceAtLeast(0)
    while (left > 0) {
        emit(left)
        delay(1000L)
        left--
    }
    emit(0)
}
