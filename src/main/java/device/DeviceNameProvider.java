package device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The name of this phone as its user knows it. The migration config carries it, so that the old
 * phone can say to which device the accounts were migrated.
 */
public final class DeviceNameProvider {

    private final Context context;

    public DeviceNameProvider(Context context) {
        this.context = context;
    }

    /** The name set in the system settings, or else the maker and model. */
    public String getDeviceName() {
        if (Build.VERSION.SDK_INT >= 25) {
            String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
            if (name != null && !name.isEmpty()) {
                return name;
            }
        }
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
