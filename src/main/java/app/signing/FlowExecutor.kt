package app.signing

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The executor every SDK flow runs on: flows run off the main thread under one supervisor job (a
 * failing flow does not cancel the others), and each flow's result, success or failure, is handed
 * to its callback on the main thread.
 */
object FlowExecutor {

    /** Parent of every flow job. */
    private val flowsJob: Job = SupervisorJob()

    /**
     * The job LockHelper runs a lock countdown under, and cancels with it: a new child of the
     * flows' parent on each read, so cancelling a countdown leaves the flows running.
     */
    val parentJob: Job get() = SupervisorJob(flowsJob)

    val mainDispatcher: CoroutineDispatcher = Dispatchers.Main

    val scope: CoroutineScope = CoroutineScope(flowsJob + Dispatchers.IO)

    fun scope(): CoroutineScope = scope

    /** Runs [block] on the flow scope and reports its result to [onResult] on the main thread. */
    fun <T> execute(block: suspend () -> T, onResult: (Result<T>) -> Any?): Job =
        scope.launch {
            val result = runCatching { block() }
            withContext(mainDispatcher) { onResult(result) }
        }

    /** Runs [block] on the flow scope; its result, or failure, is dropped. */
    fun <T> execute(block: suspend () -> T): Job = execute(block) {}

    /** Starts a flow without waiting for it; the same as [execute]. */
    fun <T> launch(block: suspend () -> T, onResult: (Result<T>) -> Any?): Job = execute(block, onResult)

    fun <T> launch(block: suspend () -> T): Job = execute(block)

    /** For Java callbacks: the value of a boxed [Result], or its exception thrown. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun <T> getOrThrow(result: Any?): T = (result as Result<T>).getOrThrow()
}
