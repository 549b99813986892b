package datastore

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.dropWhile

class DataStoreCollector(
  private val store: SingleProcessDataStore<Any>
) {
  suspend fun invoke(collector: FlowCollector<Any>) {
    val currentState = store.h.value
    // Any state other than Data is first passed, via SingleProcessDataStore.b_2.a_2, to store.j
    // before collecting.
    if (currentState !is Data) {
      store.j.a(SingleProcessDataStore.b_2.a_2(currentState))
    }

    val currentValueCheck = CurrentValueCheck(currentState)

    // skip the state read above until the store emits a newer one
    store.h.dropWhile(currentValueCheck::invoke).collect(MappedFlowCollector(collector))
  }
}
