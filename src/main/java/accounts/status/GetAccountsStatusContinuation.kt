/*
 * Runs as a suspending call that checks the requested user ids against stored accounts, syncs
 * their status through AccountsStatusFlow, then fills in each session's extra info. Plain extra
 * info is kept as is; otherwise the encrypted form is decrypted with the session's user id, or the
 * account's when that is null, and parsed by Gson into the list type. Every collaborator is
 * reached through the flow, so only the requested ids are held here.
 */
package accounts.status

import com.alrenix.sdk.model.AccountsStatus
import com.alrenix.sdk.public_api.exception.FTAccountNotFoundException
import com.alrenix.sdk.public_api.exception.FTInvalidFormatException
import com.google.gson.JsonSyntaxException
import app.client.ApproveInfoListType as SessionInfoListToken

internal class GetAccountsStatusContinuation(
    private val flow: AccountsStatusFlow,
    private val userIds: List<String>
) : suspend () -> AccountsStatus {

    override suspend operator fun invoke(): AccountsStatus {
        val dbAccountsUserIds = flow.dbHelper
            .getAllSummaries(flow.accountsStore)
            .map { it.userId }

        // Fails before any network call if a requested id is not stored locally; an empty userIds
        // list passes.
        if (!dbAccountsUserIds.containsAll(userIds)) {
            throw FTAccountNotFoundException("One or more of provided userIds are not enrolled accounts")
        }

        // All local ids are passed, not only the requested ones, so any returned status for a
        // stored account is applied.
        val accountsStatus = flow.syncAccountsStatus(userIds, dbAccountsUserIds)
        val accountsStatusUpdated = accountsStatus.copy(
            statuses = accountsStatus.statuses.map { acctStatus ->
                val statusUpdated = acctStatus.copy(
                    sessionInfos = acctStatus.sessionInfos.map { sessionInfo ->
                        val userId = sessionInfo.userId ?: acctStatus.userId
                        // When both plain and encrypted info are null, extraInfo stays null.
                        val info = sessionInfo.extraInfo
                            ?: sessionInfo.extraInfoEncrypted?.let { encryptedInfo ->
                                val decrypted = flow.encryptor.decryptSafe(encryptedInfo, userId)
                                try {
                                    flow.gson.fromJson(decrypted, SessionInfoListToken().type)
                                } catch (e: JsonSyntaxException) {
                                    // Malformed decrypted JSON becomes FTInvalidFormatException;
                                    // other errors from decryption or parsing propagate as they
                                    // are.
                                    throw FTInvalidFormatException(e)
                                }
                            }
                        sessionInfo.copy(extraInfo = info)
                    }
                )
                statusUpdated
            }
        )
        return accountsStatusUpdated
    }

}
