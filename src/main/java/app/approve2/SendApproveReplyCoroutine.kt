/*
 * Sends the user's reply for the current approve session to the server, as an ApproveActivity
 * extension. It builds the request from the intent's "qr_code" extra when one is present, and
 * otherwise from the session's user id and session id. It then calls sessionApprove when
 * isAuthorized is true and modeApprove when it is false. On success, the main thread hides the
 * progress dialog, marks the review session finished and cancels the session. Every failure is
 * recorded to Crashlytics. A generic API error ends the session without the review call, an
 * invalid public key triggers a key flush first, and any other error calls onApprovalFailed.
 */
package app.approve2

import com.alrenix.mobileapp.ui.approve.ApproveActivity
import com.alrenix.sdk.public_api.exception.FTApiGenericException
import com.alrenix.sdk.public_api.exception.FTApiInvalidPublicKeyException
import container.ContainerProvider
import errorreporting.Logger2
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorLogger
import app.approve.ApproveAction
import app.approve.ApproveParameters
import app.approve.QrRequestData as ApproveQrRequestData
import extra.ExtraInfo
import app.approve.ApproveRequestData
import app.approve.FraudAction
import app.approve.TwoAuthApproveParameters

suspend fun ApproveActivity.sendApproveReplyCoroutine(isAuthorized: Boolean, fraudAction: Boolean) {
    val qrCode = intent.getStringExtra("qr_code");
    // An empty "qr_code" extra counts as absent, so a blank string selects the session-id request.
    val request = if (!qrCode.isNullOrEmpty()) {
        ApproveQrRequestData(
            qrCode, approveSession.account.userId
        )
    } else {
        ApproveRequestData(
            approveSession.account.userId,
            approveSession.sessionId
        )
    }
    try {
        if (isAuthorized) {
            // A null extraInfo map is passed on as null here, while the other branch turns it into
            // an empty list.
            val parameters = ApproveParameters(
                request, null, approveSession.extraInfo?.map { ExtraInfo(it.key, it.value) }
            )
            ContainerProvider.getContainer()
                .apiService
                .sessionApprove(parameters)
        } else {
            // fraudAction only has an effect on this path, where it selects FraudAction instead of
            // ApproveAction.
            val parameters = TwoAuthApproveParameters(
                request, if (fraudAction) {
                    FraudAction.INSTANCE
                } else {
                    ApproveAction.INSTANCE
                }, approveSession.extraInfo?.map { ExtraInfo(it.key, it.value) }.orEmpty()
            )
            ContainerProvider.getContainer().apiService.modeApprove(
                parameters
            )
        }
        runOnUiThread(Runnable {
            progressDialog.hide()
            Logger2.info("Successfully sent approve reply to server.")
            app.review.ReviewRequest.sessionFinished()
            cancelSession()
        })
    } catch (e: Exception) {
        ErrorLogger.getInstance().recordException(Throwable("ApproveReplyCrash", e))
        if (e is FTApiGenericException) {
            // The view work on the main thread, as on success
            runOnUiThread {
                progressDialog.hide()
                Logger2.info("Successfully sent approve reply to server.")
                cancelSession()
            }
        } else {
            if (e is FTApiInvalidPublicKeyException) {
                // The upload state is read before flush, so the log shows it as it was when the
                // key was rejected.
                val isUploaded =
                    ContainerProvider.getContainer().publicKeyManager.isPublicKeyUploaded()
                ErrorLogger.getInstance().log("PublicKeyUploaded : $isUploaded")
                ErrorLogger.getInstance().recordException(Throwable("FTApiInvalidPublicKeyException",e))
                try {
                    ContainerProvider.getContainer().publicKeyManager.flush()
                    try {
                        ErrorLogger.getInstance()
                            .recordException(IllegalStateException("FTApiInvalidPublicKeyException-success"))
                        // This return skips the failure report and the second onApprovalFailed
                        // call below, so that call runs only once after a successful flush.
                        onApprovalFailed()
                        return

                    } catch (err: Throwable) {
                        // Falls through to the failure report below
                    }

                } catch (err: Throwable) {
                    // Falls through to the failure report below
                }
                ErrorLogger.getInstance()
                    .recordException(Throwable("FTApiInvalidPublicKeyException-failure",e))
            }
            Logger2.error(e)
            onApprovalFailed()
        }
    }
}
