package account

import com.alrenix.sdk.model.AccountsMigrationResource
import migration2.PerformMigrationContinuation

class MigrateAccountsFetchContinuation(private val impl: AlrenixMigrationApiImpl, private val accountsKey: String) {


    suspend operator fun invoke(): List<Any> {
        val presence = impl.presence

        // Runs the migration without a PIN code. Every returned account is mapped through the
        // config.
        val migrationAccounts: List<AccountsMigrationResource.MigrationAccount> = presence.runMigration(PerformMigrationContinuation(presence, null, accountsKey, null))
        return migrationAccounts.map { impl.config.mapMigrationAccount(it) }
    }

}
