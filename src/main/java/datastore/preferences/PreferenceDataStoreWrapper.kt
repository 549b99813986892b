/*
 * Passes reads straight through to the delegate and wraps writes, so the preferences each
 * transform returns are marked frozen before they go back to the delegate.
 */
package datastore.preferences

import datastore.DataStore
import kotlinx.coroutines.flow.Flow

/**
 * Delegating Preferences DataStore that freezes the preferences returned by every [updateData].
 */
internal class PreferenceDataStoreWrapper(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> {

    override val data: Flow<Preferences>
        get() = delegate.data

    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences =
        delegate.updateData {
            // The cast requires transform to return a MutablePreferences, such as the one edit
            // produces.
            transform(it).also { preferences ->
                (preferences as MutablePreferences).frozen.set(true)
            }
        }
}
