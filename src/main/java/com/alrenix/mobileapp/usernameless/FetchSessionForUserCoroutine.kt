package com.alrenix.mobileapp.usernameless

import androidx.appcompat.widget.k_2
import api.SessionRequest
import app.client.SdkManager
import com.alrenix.mobileapp.model.Account
import errorreporting.Logger2
import mapping.toSession
import app.approval.PendingApproval
import app.uri.QrCodeParser

internal suspend fun UsernamelessViewModel.fetchSessionForUser(
    qrCode: String,
    account: Account,
    currentState: UsernamelessViewModel.SelectionState,
) {
    // This runs outside the try, so a failure here reaches the caller instead of the error state.
    val url = QrCodeParser.extractValue(qrCode)

    try {
        val client = SdkManager.createClient()
        val session = client.sessionRepository.toFuture(
            k_2(
                SessionRequest(
                    sessionUrl = url,
                ),
                account.userId,
            ),
        ).await().toSession()

        // The copy is built from the state passed in, so changes made to the state during the
        // request are overwritten.
        state.k(
            currentState.copy(
                approveSession = PendingApproval(session, account),
            ),
        )
    } catch (cause: Throwable) {
        Logger2.logError(cause)
        // Failures are kept in the state rather than thrown.
        state.k(
            currentState.copy(
                error = cause,
            ),
        )
    }
}
