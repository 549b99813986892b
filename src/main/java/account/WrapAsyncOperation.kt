/*
 * Suspends until the block resumes the continuation it receives, then returns that value.
 */
package account

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

suspend fun wrapAsyncOperation(block: (Continuation<Any?>) -> Unit): Any? = suspendCoroutine { c -> block.invoke(c) }
