package app.security;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AdaptiveSettingsHolder {
    public static final AdaptiveSettingsHolder INSTANCE = new AdaptiveSettingsHolder();
    /**
     * Process-wide state that starts with all three flags false.
     */
    public static final MutableStateFlow state = (MutableStateFlow) StateFlowKt.MutableStateFlow(new AdaptiveSettingsState(false, false, false));

    public final void setBluetoothEnabled(boolean enabled) {
        MutableStateFlow stateHolder = state;
        // Mask 6 keeps wifi and location from the current state, so only bt takes the argument.
        stateHolder.compareAndSet(stateHolder.getValue(), AdaptiveSettingsState.copy((AdaptiveSettingsState) stateHolder.getValue(), enabled, false, false, 6));
    }

    public final void setWifiEnabled(boolean enabled) {
        MutableStateFlow stateHolder = state;
        // Mask 5 keeps bt and location from the current state, so only wifi takes the argument.
        stateHolder.compareAndSet(stateHolder.getValue(), AdaptiveSettingsState.copy((AdaptiveSettingsState) stateHolder.getValue(), false, enabled, false, 5));
    }
}
