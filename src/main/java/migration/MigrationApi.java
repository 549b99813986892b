package migration;

/**
 * The device-migration part of the SDK client (account.PresenceProvider); callers reach it only by casting.
 */
public interface MigrationApi {
}
