/*
 * Holds a logging tag: the simple class name of BackupMigrationSource.
 */
package device.migration;

public final class LogTags {
    public static final String TAG = BackupMigrationSource.class.getSimpleName();
}
