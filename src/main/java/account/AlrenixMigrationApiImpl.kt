package account

/** The migration continuations' name for the migration part of the SDK client. */
typealias AlrenixMigrationApiImpl = PresenceProvider
