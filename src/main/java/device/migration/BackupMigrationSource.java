/*
 * MigrationSource that stores the migration device through MigrationHelper in the context. After
 * each save it tells Android backup that the data changed.
 */
package device.migration;

import android.app.backup.BackupManager;
import android.content.Context;

import runtime.Checks;

import app.client.MigrationHelper;

public final class BackupMigrationSource extends MigrationSource {

    public Context context;

    @Override
    public final MigrationDevice getStoredDevice() {
        // Any load failure counts as no stored device and gives null.
        try {
            return MigrationHelper.loadMigrationData(context);
        } catch (final Exception e) {
            // no stored device available
        }

        return null;
    }

    @Override
    public final void saveDevice(final String uuid, final String migrationToken, final String baseURL) {
        try {
            Checks.requireParameter(uuid, "uuid");
            Checks.requireParameter(migrationToken, "migrationToken");
            Checks.requireParameter(baseURL, "baseURL");

            // buildDevice loads the current record and adds this server to it before saving.
            MigrationDevice updatedDevice = buildDevice(uuid, migrationToken, baseURL);

            MigrationHelper.saveMigrationData(context, updatedDevice);
            BackupManager backupManager = new BackupManager(context);
            // dataChanged asks the backup service to schedule a backup of the updated data.
            backupManager.dataChanged();
        } catch (final Throwable throwable) {
            // rethrowUnchecked never returns; the throw keyword only satisfies the compiler.
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
