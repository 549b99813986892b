/*
 * Loads the pending approval sessions for the stored accounts and exposes them as a
 * NotificationsUiState kept in the SavedStateHandle. Construction and refreshState both call
 * requestAccountStatus, which fetches on the IO dispatcher and passes the flattened sessions to
 * updateSessions. updateSessions prunes the stored session hashes, then posts the sorted list with
 * loading off. Every state read and write goes through the handle under STATE_LIVE_DATA.
 */
package com.alrenix.mobileapp.ui.notifications

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.accounts.AccountRepository
import app.approval.PendingApproval
import app.client.SdkManager
import app.device.DeviceIdProvider
import common.PermissionUtils
import app.notifications.FunctionPredicate
import app.notifications.NotificationApproveSession
import app.notifications.NotificationDateComparator
import app.notifications.NotificationStatusPrefs
import app.notifications.NotificationsUiState
import app.notifications.NotInSetFilter
import app.security.LocaleHelper
import account.AccountsRepository
import account.MultiAccountFetch
import com.alrenix.mobileapp.AlrenixApplication
import com.alrenix.mobileapp.model.ResponseSession
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.accounts2.AccountsStatus2
import kotlin.coroutines.suspendCoroutine

internal class NotificationsViewModel(
    private val accountRepository: AccountRepository,
    deviceIdProvider: DeviceIdProvider,
    private val notificationStore: NotificationStatusPrefs,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Declared before the init block, so it is assigned before the first fetch starts. It is the
     * handle-backed LiveData for the same key that getState returns.
     */
    @JvmField val uiState: MutableLiveData<NotificationsUiState> = getState()

    private val disposables = CompositeDisposable()

    init {
        requestAccountStatus()
    }

    fun refreshState() {
        val oldState = getState().value
        // Marks the current state as loading while keeping its list, so the screen shows progress
        // during the refetch. A null old state is stored as null.
        savedStateHandle[STATE_LIVE_DATA] = oldState?.let { NotificationsUiState.copy(it, true, null, 2) }
        requestAccountStatus()
    }

    private fun updateSessions(sessions: List<ResponseSession>) {
        val sessionIds = sessions.map { it.sessionId }
        val hashedIds = sessionIds.map { LocaleHelper.sha256Hex(it) }.toSet()

        val storedHashedIds = notificationStore.getHashedIds().toMutableList()
        // Remove stored IDs that are not among the current sessions.
        storedHashedIds.removeIf(FunctionPredicate(NotInSetFilter(hashedIds)))

        // Writes the pruned hashes back space-separated under HASHED_IDS. For example, stored
        // hashes of sessions a and c with current sessions a and b leave only the hash of a.
        notificationStore.prefs.edit()
            .putString("HASHED_IDS", storedHashedIds.joinToString(separator = " "))
            .apply()

        notificationStore.saveUnseenIds(sessionIds)

        // Reread after saveUnseenIds, so the flag below reflects what that call stored.
        val unseenIds = notificationStore.getHashedIds().toSet()

        val currentState = sessions.map {
            val hashedId = LocaleHelper.sha256Hex(it.sessionId)
            // The second argument is true exactly when the session's hash is absent from the
            // reread set.
            NotificationApproveSession(
                PendingApproval(it, accountRepository.getAccount(it.userId)),
                !unseenIds.contains(hashedId)
            )
        }.sortedWith(NotificationDateComparator<NotificationApproveSession>())

        // postValue is used because this runs on the IO dispatcher.
        getState().postValue(NotificationsUiState(false, currentState))
    }

    private fun requestAccountStatus() {
        val userIds = accountRepository.getAccounts().map { it.userId }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val repo = SdkManager.createClient().accountApi as AccountsRepository
                // suspendCoroutine waits for MultiAccountFetch to complete the continuation it is
                // handed. Statuses whose entries are null contribute no sessions.
                val sessions = suspendCoroutine<AccountsStatus2> { MultiAccountFetch(repo, userIds.toTypedArray()).invoke(it) }
                    .statuses.flatMap { status -> status.entries.orEmpty().map { PermissionUtils.fromStatus(it) } }

                updateSessions(sessions)
            } catch (e: Throwable) {
                when (e) {
                    is FTApiPreconditionFailedException -> {
                        // A precondition failure only broadcasts the app-outdated intent. The
                        // state is not updated, so its loading flag stays as it was.
                        AlrenixApplication.broadcastIntent(Intent("com.efgbank.digitalkey.action.APP_OUTDATED"))
                    }

                    else -> {
                        // Any other failure keeps the current list with loading off, and the
                        // stored hashes are left as they are.
                        getState().value?.let { getState().postValue(NotificationsUiState.copy(it, false, null, 2)) }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
    }

    private fun getState(): MutableLiveData<NotificationsUiState> {
        return savedStateHandle.getLiveData(STATE_LIVE_DATA)
    }

    companion object {

        @JvmField val Factory = viewModelFactory {
            initializer {
                val app = AlrenixApplication.instance!!
                val accountRepository = AccountRepository(app)
                val deviceIdProvider = DeviceIdProvider(app)
                val notificationStore = NotificationStatusPrefs(app)
                val savedHandle = createSavedStateHandle()

                // Seeds the handle with a loading, empty state before construction. This gives
                // uiState a value when the init fetch starts and gives the failure branch a state
                // to copy.
                savedHandle[STATE_LIVE_DATA] = NotificationsUiState(
                    true, emptyList()
                )
                NotificationsViewModel(
                    accountRepository = accountRepository,
                    deviceIdProvider = deviceIdProvider,
                    notificationStore = notificationStore,
                    savedStateHandle = savedHandle
                )
            }
        }

        private const val STATE_LIVE_DATA = "STATE_LIVE_DATA"
    }
}
