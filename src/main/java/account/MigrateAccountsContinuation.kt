/*
 * Runs the accounts migration with the PIN code from the credentials and the optional pin, then
 * converts each migrated account through the config.
 */
package account

import com.alrenix.sdk.model.AccountsMigrationResource
import migration2.performMigrationContinuation
import migration3.PinState

class MigrateAccountsContinuation(private val impl: AlrenixMigrationApiImpl, private val credentials: PinState, private val pin: String?) {


    suspend operator fun invoke(): List<Any> {
        val presence = impl.presence
        // Credentials must be PinState.Pin, or this cast throws ClassCastException.
        val pinCode = (credentials as PinState.Pin).pinCode

        val migrationAccounts: List<AccountsMigrationResource.MigrationAccount> = presence.runMigration { presence.performMigrationContinuation(pinCode, pin) }
        return migrationAccounts.map { impl.config.toMigrationAccount(it) }
    }

}
