/*
 * Immutable value of three switch flags with copy, equals and hashCode over all three. A flow
 * holding it therefore treats an unchanged state as equal, and copy builds a changed instance.
 */
package app.security;

public final class AdaptiveSettingsState {
    public final boolean btEnabled;
    public final boolean locationEnabled;
    public final boolean wifiEnabled;

    public AdaptiveSettingsState(boolean btEnabled, boolean wifiEnabled, boolean locationEnabled) {
        this.btEnabled = btEnabled;
        this.wifiEnabled = wifiEnabled;
        this.locationEnabled = locationEnabled;
    }

    @Override
    public final String toString() {
        // Yields text such as AdaptiveSettingsState(btEnabled=true, wifiEnabled=false,
        // locationEnabled=false).
        StringBuilder sb = new StringBuilder("AdaptiveSettingsState(btEnabled=");
        sb.append(this.btEnabled);
        sb.append(", wifiEnabled=");
        sb.append(this.wifiEnabled);
        sb.append(", locationEnabled=");
        sb.append(this.locationEnabled);
        sb.append(')');
        return sb.toString();
    }

    // Bits set in mask take the value from state instead of the argument
    public static AdaptiveSettingsState copy(AdaptiveSettingsState state, boolean bt, boolean wifi, boolean location, int mask) {
        // Bit 1 is Bluetooth, bit 2 Wi-Fi and bit 4 location. For example, copy(s, true, false,
        // false, 6) turns Bluetooth on and takes Wi-Fi and location from s.
        if ((mask & 1) != 0) {
            bt = state.btEnabled;
        }
        if ((mask & 2) != 0) {
            wifi = state.wifiEnabled;
        }
        if ((mask & 4) != 0) {
            location = state.locationEnabled;
        }
        return new AdaptiveSettingsState(bt, wifi, location);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdaptiveSettingsState)) {
            return false;
        }
        AdaptiveSettingsState adaptiveSettingsState = (AdaptiveSettingsState) other;
        if (this.btEnabled != adaptiveSettingsState.btEnabled) {
            return false;
        }
        if (this.wifiEnabled != adaptiveSettingsState.wifiEnabled) {
            return false;
        }
        return this.locationEnabled == adaptiveSettingsState.locationEnabled;
    }

    @Override
    public final int hashCode() {
        // Each flag counts as 0 or 1 in base 31. With Bluetooth and location on and Wi-Fi off, the
        // result is (1*31+0)*31+1 = 962.
        int bt = this.btEnabled ? 1 : 0;
        int wifi = this.wifiEnabled ? 1 : 0;
        int location = this.locationEnabled ? 1 : 0;
        return (bt * 31 + wifi) * 31 + location;
    }
}
