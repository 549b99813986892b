package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Dispatchers of the SDK's background work. */
object DispatcherProvider {
    /** Blocking I/O: scans, database, uploads. */
    @JvmField
    val background: CoroutineDispatcher = Dispatchers.IO
}
