package future

import app.callback.ValueCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/** Runs the future and suspends until its value arrives; its failure is thrown. */
suspend fun <T> ResultFuture<T>.await(): T = suspendCoroutine { continuation ->
    execute(object : ValueCallback<T> {
        override fun onValue(value: T) {
            continuation.resume(value)
        }

        override fun onError(e: Throwable) {
            continuation.resumeWithException(e)
        }
    })
}
