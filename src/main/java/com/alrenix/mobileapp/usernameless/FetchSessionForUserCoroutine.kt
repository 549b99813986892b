/*
 * Resolves a scanned QR code into a pending approval for the chosen account and posts the outcome
 * to the view model's state. The code's value and the account's user id go to the SDK client's
 * session repository, and the awaited answer is mapped to session data. On success the posted copy
 * of currentState holds a PendingApproval. On failure any throwable is logged and posted as the
 * error instead.
 */
package com.alrenix.mobileapp.usernameless

import app.sdk.approve.SessionInfoParams as k_2
import app.sdk.session.SessionToken as SessionRequest
import app.client.SdkManager
import com.alrenix.mobileapp.model.Account
import errorreporting.Logger2
import mappers.toSessionData as toSession
import com.alrenix.sdk.model.SessionInfo
import future.await
import app.approval.PendingApproval
import app.uri.QrCodeParser

internal suspend fun UsernamelessViewModel.fetchSessionForUser(
    qrCode: String,
    account: Account,
    currentState: UsernamelessViewModel.SelectionState,
) {
    try {
        // a malformed code ends in the error state (the invalid-QR alert) like a failed lookup
        val url = QrCodeParser.extractValue(qrCode)
        val client = SdkManager.createClient()
        // If the awaited value is not a SessionInfo, the cast throws and the catch below posts
        // that error.
        val session = (client.sessionRepository.toFuture(
            k_2(
                SessionRequest(
                    token = url,
                ),
                account.userId,
            ),
        ).await() as SessionInfo).toSession()

        // The success mask 1 or 2 or 8 (11) and the failure mask 1 or 2 or 4 (7) differ only in
        // the 8 versus 4 bit.
        state.postValue(
            UsernamelessViewModel.SelectionState.copy(
                currentState, false, null, PendingApproval(session, account), null, 1 or 2 or 8,
            ),
        )
    } catch (cause: Throwable) {
        Logger2.logError(cause)
        state.postValue(
            UsernamelessViewModel.SelectionState.copy(
                currentState, false, null, null, cause, 1 or 2 or 4,
            ),
        )
    }
}
