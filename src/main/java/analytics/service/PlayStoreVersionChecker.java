/*
 * Checks whether the installed Play Store package is new enough. It returns false instead of
 * throwing when the package manager or the package info cannot be read.
 */
package analytics.service;

import packageinfo.PackageManagerAccess;
import packageinfo.PackageManagers;

public final class PlayStoreVersionChecker {
    public final MeasurementHost host;

    public PlayStoreVersionChecker(final MeasurementContext measurementContext) {
        this.host = measurementContext.host;
    }

    public final boolean isPlayStoreCompatible() {
        try {
            final PackageManagerAccess packageManagerWrapper =
                    PackageManagers.forContext(this.host.context);
            if (packageManagerWrapper == null) {
                this.host.getLogger().debugLog.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
                return false;
            }

            // Any exception from this lookup is caught below, logged at debug level and reported
            // as false. Version codes from 80837300 upward return true.
            final int versionCode = packageManagerWrapper.getPackageInfo("com.android.vending", 128).versionCode;
            if (versionCode >= 80837300) {
                return true;
            }
            return false;
        }

        catch (Exception e) {
            this.host.getLogger().debugLog.logWithArg("Failed to retrieve Play Store version for Install Referrer", e);
            return false;
        }
    }
}
