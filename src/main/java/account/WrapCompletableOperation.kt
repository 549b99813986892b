/*
 * Suspends until the block resumes its continuation with Unit or with an exception.
 */
package account

import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

suspend fun wrapCompletableOperation(block: (Continuation<Unit>) -> Unit): Unit = suspendCoroutine { c -> block.invoke(c) }
