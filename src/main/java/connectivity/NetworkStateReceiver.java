/*
 * Listens for location-mode, Bluetooth-adapter and Wi-Fi state broadcasts and turns each one into
 * an on/off flag in AdaptiveSettingsHolder. Location is written straight into the holder's shared
 * state flow, while Bluetooth and Wi-Fi go through the holder's setters. Any other action is
 * ignored, and every exception is logged rather than rethrown.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import app.security.AdaptiveSettingsHolder;
import app.security.AdaptiveSettingsState;

import errorreporting.Logger2;

import kotlinx.coroutines.flow.MutableStateFlow;

// this class defines the behaviour upon receiving a bluetooth, wifi or location state event
// and forwards the new state to the adaptive settings holder

public final class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "android.location.MODE_CHANGED": {
                        LocationManager manager = context.getSystemService(LocationManager.class);
                        // Location counts as enabled when at least one of the network, gps or
                        // passive providers is enabled.
                        boolean locationEnabled = manager.isProviderEnabled("network") || manager.isProviderEnabled("gps")
                                || manager.isProviderEnabled("passive");
                        MutableStateFlow settingsState = AdaptiveSettingsHolder.state;
                        // compareAndSet only succeeds if the flow still holds the value read here,
                        // so a concurrent change between the read and the write leaves the state
                        // as it was.
                        settingsState.compareAndSet(settingsState.getValue(), AdaptiveSettingsState.copy(
                                (AdaptiveSettingsState) settingsState.getValue(), false, false, locationEnabled, 3));
                        break;
                    }
                    case "android.bluetooth.adapter.action.STATE_CHANGED": {
                        int intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                        // These are the platform BluetoothAdapter states: 10 is STATE_OFF and 12
                        // is STATE_ON, so the turning-on and turning-off states end up in the
                        // warning branch.
                        if (intExtra == 10) {
                            AdaptiveSettingsHolder.INSTANCE.setBluetoothEnabled(false);
                        } else if (intExtra == 12) {
                            AdaptiveSettingsHolder.INSTANCE.setBluetoothEnabled(true);
                        } else {
                            // This also covers a missing extra, which is read as -1.
                            Logger2.log.warn("Bluetooth manager broadcast. Action: " + intExtra);
                        }
                        break;
                    }
                    case "android.net.wifi.WIFI_STATE_CHANGED": {
                        int intExtra = intent.getIntExtra("wifi_state", -1);
                        // These are the platform WifiManager states: 1 is disabled and 3 is
                        // enabled, so the disabling, enabling and unknown states only produce a
                        // warning.
                        if (intExtra == 1) {
                            AdaptiveSettingsHolder.INSTANCE.setWifiEnabled(false);
                        } else if (intExtra == 3) {
                            AdaptiveSettingsHolder.INSTANCE.setWifiEnabled(true);
                        } else {
                            Logger2.log.warn("Wifi manager broadcast. Action: " + intExtra);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Errors are swallowed here, so a failure such as an unavailable LocationManager never
            // escapes onReceive.
            Logger2.log.error(e);
        }
    }
}
