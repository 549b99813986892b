/*
 * Runs a suspending block and passes its non-null result to onValue on
 * FlowExecutor.mainDispatcher; any throwable, including one from onValue, goes to onError there.
 */
package account

import app.callback.ValueCallback
import app.signing.FlowExecutor
import kotlinx.coroutines.withContext

suspend fun <T:Any> coroutineToTypedCallback(block: suspend () -> T, callback: ValueCallback<T>)  {
    try {
        val result = block()
        withContext(FlowExecutor.mainDispatcher) {
            callback.onValue(result)
        }
    } catch(throwable:Throwable) {
        withContext(FlowExecutor.mainDispatcher) {
            callback.onError(throwable)
        }
    }
}
