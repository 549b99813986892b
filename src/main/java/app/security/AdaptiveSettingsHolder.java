/*
 * Holds the process-wide Bluetooth, Wi-Fi and location switch state in one MutableStateFlow that
 * starts with all three off. seed replaces the whole value from the system services. Each setter
 * changes one switch and copies the other two from the current value.
 */
package app.security;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class AdaptiveSettingsHolder {
    public static final AdaptiveSettingsHolder INSTANCE = new AdaptiveSettingsHolder();
    public static final MutableStateFlow state = (MutableStateFlow) StateFlowKt.MutableStateFlow(new AdaptiveSettingsState(false, false, false));

    public final void setBluetoothEnabled(boolean enabled) {
        MutableStateFlow stateHolder = state;
        // Mask 6 takes Wi-Fi and location from the current value, so only Bluetooth changes. If
        // the value changes between getValue and compareAndSet, the call returns false and this
        // update is not applied.
        stateHolder.compareAndSet(stateHolder.getValue(), AdaptiveSettingsState.copy((AdaptiveSettingsState) stateHolder.getValue(), enabled, false, false, 6));
    }

    public final void setWifiEnabled(boolean enabled) {
        MutableStateFlow stateHolder = state;
        // Mask 5 keeps Bluetooth and location from the current value, so only Wi-Fi changes.
        stateHolder.compareAndSet(stateHolder.getValue(), AdaptiveSettingsState.copy((AdaptiveSettingsState) stateHolder.getValue(), false, enabled, false, 5));
    }

    /**
     * Takes the switches' state at the process start (NetworkStateReceiver then follows each
     * change): location counts as on with any of its three providers, as the receiver counts it.
     */
    public final void seed(Context context) {
        BluetoothManager bluetooth = context.getSystemService(BluetoothManager.class);
        WifiManager wifi = context.getSystemService(WifiManager.class);
        LocationManager location = context.getSystemService(LocationManager.class);
        boolean locationEnabled = location != null && (location.isProviderEnabled("network")
                || location.isProviderEnabled("gps") || location.isProviderEnabled("passive"));
        // A missing service or Bluetooth adapter counts as off.
        state.setValue(new AdaptiveSettingsState(bluetooth != null && bluetooth.getAdapter() != null
                && bluetooth.getAdapter().isEnabled(), wifi != null && wifi.isWifiEnabled(), locationEnabled));
    }
}
