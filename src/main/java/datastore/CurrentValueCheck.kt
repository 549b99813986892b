/*
 * Drop predicate that stays true only while the store still holds the captured non-data, non-final
 * state instance.
 */
package datastore

class CurrentValueCheck(
  private val value: DataState<Any>
) {
  suspend fun invoke(current: DataState<Any>): Boolean = current !is Data &&
          current !is FinalException && current === value
}
