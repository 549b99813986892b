/*
 * Runs a suspending block, then calls onComplete on FlowExecutor.mainDispatcher; any throwable
 * from the block or from onComplete goes to onError there.
 */
package account

import app.callback.CompletionCallback
import app.signing.FlowExecutor
import kotlinx.coroutines.withContext

suspend fun coroutineToCompletionCallback(block: suspend () -> Any?, callback: CompletionCallback) {
    try {
        block()
        withContext(FlowExecutor.mainDispatcher) {
            callback.onComplete()
        }
    } catch(throwable:Throwable) {
        withContext(FlowExecutor.mainDispatcher) {
            callback.onError(throwable)
        }
    }
}
