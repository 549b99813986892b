/*
 * Holds lock-screen state as three state flows that start at Uninitialized, 0 remaining and not
 * loading.
 */
package app.auth2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import config.LockState;

public final class SdkViewState {

    public final MutableStateFlow<LockState> state = StateFlowKt.MutableStateFlow(LockState.Uninitialized.INSTANCE);
    public final MutableStateFlow<Integer> remaining = StateFlowKt.MutableStateFlow(0);
    public final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Second names for the same three flow objects, not copies, so a write through either name
     * shows in both.
     */
    public final MutableStateFlow<LockState> stateData = state;
    public final MutableStateFlow<Integer> remainingData = remaining;
    public final MutableStateFlow<Boolean> loadingData = loading;

    public final void setRemaining(int remaining) {
        this.remaining.setValue(remaining);
    }

    public final void setState(LockState state) {
        this.state.setValue(state);
    }

    public final boolean isLoading() {
        // Unboxes the current loading value.
        return (boolean) loadingData.getValue();
    }
}
