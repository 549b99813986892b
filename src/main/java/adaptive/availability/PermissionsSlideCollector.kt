/*
 * Forwards every value of the shared adaptive settings state to the permissions fragment, which
 * refreshes its check states. collectSettings suspends while collecting, so it must be called from
 * a coroutine.
 */
package adaptive.availability

import app.security.AdaptiveSettingsHolder
import app.security.AdaptiveSettingsState
import kotlinx.coroutines.flow.FlowCollector

class PermissionsSlideCollector(
    private val fragment: PermissionsFragment
) {

    suspend fun collectSettings() {
        AdaptiveSettingsHolder.state.collect(PermissionsStateCollector(fragment))
    }

    private class PermissionsStateCollector(private val fragment: PermissionsFragment) : FlowCollector<AdaptiveSettingsState> {

        // Any new settings state refreshes the permission check states.
        override suspend fun emit(value: AdaptiveSettingsState) {
            fragment.updateCheckStates()
        }
    }
}
