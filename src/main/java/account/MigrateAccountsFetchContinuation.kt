/*
 * Runs the accounts migration with no PIN code, passing the accounts key instead, and converts
 * each migrated account through the config.
 */
package account

import com.alrenix.sdk.model.AccountsMigrationResource
import migration2.performMigrationContinuation

class MigrateAccountsFetchContinuation(private val impl: AlrenixMigrationApiImpl, private val accountsKey: String) {


    suspend operator fun invoke(): List<Any> {
        val presence = impl.presence

        // Null takes the PIN code slot, and the accounts key goes where the pin goes in
        // MigrateAccountsContinuation.
        val migrationAccounts: List<AccountsMigrationResource.MigrationAccount> = presence.runMigration { presence.performMigrationContinuation(null, accountsKey) }
        return migrationAccounts.map { impl.config.toMigrationAccount(it) }
    }

}
