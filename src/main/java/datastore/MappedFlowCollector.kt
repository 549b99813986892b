/*
 * Unwraps store states for a downstream collector. Data values are forwarded, read and final
 * exceptions are rethrown, and Unspecified throws IllegalStateException, which ends collection.
 */
package datastore

import kotlinx.coroutines.flow.FlowCollector

class MappedFlowCollector(
  private val delegate: FlowCollector<Any>
) : FlowCollector<DataState<Any>> {
  override suspend fun emit(value: DataState<Any>) {
    when (value) {
      is Data -> delegate.emit(value.value)
      is ReadException -> throw value.exception
      is FinalException -> throw value.exception
      is Unspecified -> throw IllegalStateException(
        "This is a bug in DataStore. Please file a bug at: " +
                "https://issuetracker.google.com/issues/new?component=907884&template=1466542"
      )
    }
  }
}
