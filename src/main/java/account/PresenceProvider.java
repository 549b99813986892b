/*
 * Holds a ModelMapper and an AccountMigrationFlow as public final fields behind the MigrationApi
 * interface.
 */
package account;

import migration.MigrationApi;
import migration2.AccountMigrationFlow;
import migration2.RetrieveMigrationTokenFlow;

public final class PresenceProvider implements MigrationApi {
    public final ModelMapper config;
    public final AccountMigrationFlow presence;

    public PresenceProvider(ModelMapper modelMapper, RetrieveMigrationTokenFlow retrieveMigrationTokenFlow, AccountMigrationFlow accountMigrationFlow) {
        this.config = modelMapper;
        this.presence = accountMigrationFlow;
    }
}
