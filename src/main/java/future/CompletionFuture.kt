package future

import app.callback.CompletionCallback
import app.signing.FlowExecutor
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * An SDK call without a result, not started yet. [block] starts the call and resumes the
 * continuation it is given; [enqueue] runs it on the flow executor and reports completion, or the
 * failure, to the callback on the main thread.
 */
class CompletionFuture(private val block: (Continuation<Any?>) -> Any?) {

    fun enqueue(callback: CompletionCallback) {
        FlowExecutor.execute({ suspendCoroutine<Any?> { block(it) } }) { result ->
            result.fold({ callback.onComplete() }, { callback.onError(it) })
        }
    }

    /** The same as [enqueue]. */
    fun subscribe(callback: CompletionCallback) = enqueue(callback)
}
