/*
 * Gson-serializable record of a device's udid, its Build.DEVICE name, and a map from server base
 * URL to migration token, with value equality.
 */
package device.migration;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import runtime.Checks;

import java.util.Map;

public final class MigrationDevice {
    @SerializedName("udid")
    private final String udid;

    @SerializedName("name")
    private final String name;

    @SerializedName("servers")
    private final Map<String, String> servers;

    /**
     * The name comes from Build.DEVICE. servers is stored as given, not copied, so later changes
     * to the caller's map show through getServers.
     */
    public MigrationDevice(final String uuid, final Map<String, String> servers) {
        final String deviceName = Build.DEVICE;
        Checks.requireParameter(uuid, "udid");
        Checks.requireParameter(deviceName, "name");

        this.udid = uuid;
        this.name = deviceName;
        this.servers = servers;
    }

    public final String getUdid() {
        return this.udid;
    }

    public final Map<String, String> getServers() {
        return this.servers;
    }

    @Override
    public final int hashCode() {
        // Combines the field hashes as (udid * 31 + name) * 31 + servers; for example, hashes 1, 2
        // and 3 give (31 + 2) * 31 + 3 = 1026.
        int result = this.udid.hashCode() * 31;
        result = (result + this.name.hashCode()) * 31 + this.servers.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("MigrationSourceDevice(udid=").append(this.udid).append(", name=").append(this.name).append(", servers=").append(this.servers).append(")").toString();
    }

    @Override
    public final boolean equals(final Object o) {
        // Two devices are equal when udid, name and servers all match, the same fields that
        // hashCode uses.
        if (this == o) return true;
        if (!(o instanceof MigrationDevice)) return false;
        final MigrationDevice migrationSourceDevice = (MigrationDevice) o;
        if (!Checks.areEqual(this.udid, migrationSourceDevice.udid)) return false;
        if (!Checks.areEqual(this.name, migrationSourceDevice.name)) return false;
        if (!Checks.areEqual(this.servers, migrationSourceDevice.servers)) return false;
        return true;
    }
}
