package future

import app.callback.ValueCallback
import app.signing.FlowExecutor
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

/**
 * An SDK call with a result, not started yet. [block] starts the call and resumes the continuation
 * it is given (through ContinuationsKt.asCallback); [execute] runs it on the flow executor and
 * hands the value, or the failure, to the callback on the main thread.
 */
class ResultFuture<T>(private val block: (Continuation<T>) -> Any?) {

    fun execute(callback: ValueCallback<T>) {
        FlowExecutor.execute({ suspendCoroutine<T> { block(it) } }) { result ->
            result.fold({ callback.onValue(it) }, { callback.onError(it) })
        }
    }

    /** The same as [execute]. */
    fun subscribe(callback: ValueCallback<T>) = execute(callback)
}
