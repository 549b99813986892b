/*
 * Base class for stores of the migration device. Subclasses load and save it, and buildDevice
 * merges one server into the stored copy.
 */
package device.migration;

import android.os.Build;

import com.alrenix.sdk.public_api.exception.FTKeyNotFoundException;
import com.alrenix.sdk.public_api.exception.FTKeystoreOperationException;

import runtime.Checks;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MigrationSource {

    public abstract MigrationDevice getStoredDevice();

    public abstract void saveDevice(final String uuid,
                                    final String migrationToken,
                                    final String baseUrl) throws FTKeyNotFoundException, FTKeystoreOperationException;

    public final MigrationDevice buildDevice(final String uuid,
                                             final String migrationToken,
                                             final String baseUrl) {
        Checks.requireParameter(uuid, "uuid");
        Checks.requireParameter(migrationToken, "migrationToken");
        Checks.requireParameter(baseUrl, "baseUrl");

        // The stored device's own map is reused and written into, not copied. Without a stored
        // device, a LinkedHashMap keeps servers in insertion order.
        final MigrationDevice storedDevice = getStoredDevice();
        Map<String, String> servers = storedDevice != null ? storedDevice.getServers() : null;
        if (servers == null) {
            servers = new LinkedHashMap<String, String>();
        }
        // A base URL that is already present gets its token replaced, so {a: t1} plus (a, t2)
        // becomes {a: t2}. The stored udid is replaced by uuid.
        servers.put(baseUrl, migrationToken);
        Checks.requireValue(Build.DEVICE, "DEVICE");

        return new MigrationDevice(uuid, servers);
    }

}
