/*
 * Fetches per-account status from the server for a set of user ids and mirrors the result into the
 * local accounts table. syncAccountsStatus builds the request from device info, the requested ids
 * and the current device status flag when one is set, then passes the response and the locally
 * known ids to updateAccountsStatus. That step rewrites factor and display columns for enrolled
 * accounts and removes accounts the server reports as not enrolled, ignoring ids not held locally.
 * Database failures surface as FTException, while errors from the API call itself propagate
 * unwrapped.
 */
package accounts.status

import android.content.ContentValues
import android.text.TextUtils
import app.auth2.DeviceInfoProvider
import app.auth2.EncryptedDataDecryptor
import app.auth2.SdkViewState
import com.alrenix.sdk.model.AccountsStatus
import com.alrenix.sdk.model.internal.DeviceInfo
import com.alrenix.sdk.model.internal.DeviceStatus
import com.alrenix.sdk.network.UserApi
import com.alrenix.sdk.public_api.exception.FTException
import com.google.gson.Gson
import flags.FlagStore
import logging.Logger
import sdk.flow.SDKOperationFlow
import accounts.AccountMapper
import accounts.AccountRepository
import java.sql.SQLException
import java.util.Date

/**
 * Collaborators are public vals so GetAccountsStatusContinuation can reach the repository, mapper,
 * decryptor and Gson through this instance.
 */
class AccountsStatusFlow constructor(
    val dbHelper: AccountRepository,
    val accountsStore: AccountMapper,
    val api: UserApi,
    val encryptor: EncryptedDataDecryptor,
    val gson: Gson,
    val deviceInfoProvider: DeviceInfoProvider,
    val deviceStatusFlow: FlagStore,
    sdkStateContainer: SdkViewState,
) : SDKOperationFlow(sdkStateContainer) {
    private val TAG = AccountsStatusFlow::class.java.simpleName

    internal suspend fun syncAccountsStatus(
        userIds: List<String>,
        localAccountsUserIds: List<String>
    ): AccountsStatus {
        val deviceInfo: DeviceInfo = deviceInfoProvider.getDeviceInfo()

        val extraInfo = mutableMapOf<String, Any>("user_ids" to userIds)
        extraInfo["device_info"] = deviceInfo

        // Reads the flow's current value without suspending; when no flag is stored yet,
        // device_status is left out of the request rather than sent as null.
        val latestDeviceStatusFlag = deviceStatusFlow.flow.value
        if (latestDeviceStatusFlag != null) {
            extraInfo["device_status"] = DeviceStatus(latestDeviceStatusFlag)
        }

        // Headers are empty and the body carries user_ids, device_info and optionally
        // device_status; this call sits outside the try, so its exceptions are not turned into
        // FTException.
        val accountsStatus = api.getAccountsStatus(emptyMap<String, String>(), extraInfo)

        // Only the local update is wrapped, so any failure there, SQLException included, becomes
        // FTException with the cause kept; on success the remote response is returned unchanged.
        return try {
            updateAccountsStatus(
                remoteAccountsStatus = accountsStatus,
                localAccountsUserIds = localAccountsUserIds
            )
            accountsStatus
        } catch (e: Exception) {
            throw FTException("Failed to update database from accounts status", e)
        }
    }

    @Throws(SQLException::class)
    internal fun updateAccountsStatus(
        remoteAccountsStatus: AccountsStatus,
        localAccountsUserIds: List<String>
    ) {
        for (accountStatus in remoteAccountsStatus.statuses) {
            val userId = accountStatus.userId
            // Statuses for ids missing from the local list are skipped, so a status the server
            // returns for an unknown account never creates a row.
            if (!localAccountsUserIds.contains(userId)) {
                // This account does not exist locally
                Logger.debug(TAG, "Account not found in db. Skipping account status update")
                continue
            }

            if (accountStatus.isEnrolled) {
                val db = dbHelper.dbHelper.writableDatabase

                // Allowed factors are stored as one comma-joined string, e.g. ["a", "b"] becomes
                // "a,b".
                val cv = ContentValues()
                cv.put(
                    "allowed_factors",
                    TextUtils.join(",", accountStatus.allowedFactors)
                )

                // Timestamp is epoch milliseconds from the device clock at write time.
                val now = Date()
                cv.put(
                    "updated_at",
                    now.time
                )

                cv.put(
                    "service_logo",
                    accountStatus.serviceLogo
                )

                cv.put(
                    "locked_out",
                    accountStatus.lockedOut
                )

                cv.put(
                    "service_name",
                    accountStatus.serviceName
                )

                cv.put(
                    "username",
                    accountStatus.username
                )

                // Updates only rows whose user_id matches; nothing is inserted when no row
                // matches.
                db.update(
                    "accounts",
                    cv,
                    "user_id=?",
                    arrayOf(accountStatus.userId)
                )
            } else {
                // An account reported as not enrolled is passed to delete2 instead of being
                // updated.
                dbHelper.delete2(userId)
            }
        }
    }
}
