/*
 * Links the adaptive settings state flow to the fragment: each emitted state triggers refreshUi,
 * and the emitted value itself is never read.
 */
package app.adaptive3

import app.adaptive3.AdaptivePermissionsFragment as FragmentMoreAdaptivePermissions
import app.security.AdaptiveSettingsHolder
import app.security.AdaptiveSettingsState
import kotlinx.coroutines.flow.FlowCollector

class PermissionsCollector(
    private val fragment: FragmentMoreAdaptivePermissions,
) {

    /**
     * Suspends until the flow completes or the calling coroutine is cancelled, so it must run
     * inside a coroutine.
     */
    suspend operator fun invoke() {
        AdaptiveSettingsHolder.state.collect(StateCollector(fragment))
    }

    // Refreshes the screen whenever the adaptive settings change.
    class StateCollector(
        private val fragment: FragmentMoreAdaptivePermissions,
    ) : FlowCollector<AdaptiveSettingsState> {

        override suspend fun emit(value: AdaptiveSettingsState) {
            fragment.refreshUi()
        }
    }
}
