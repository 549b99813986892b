/*
 * Handles the result of the session-info request made for an online QR code. The SessionInfo is
 * mapped to a ResponseSession, wrapped in a PendingApproval and offered to ApprovalQueue. A local
 * broadcast then announces the QR approval, and HomeActivity is told whether the account
 * succeeded. An outdated-app error is broadcast instead of being reported to HomeActivity.
 */
package app.qrscan;

import android.content.Intent;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.model.ResponseSession;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import app.approval.PendingApproval;
import app.approval.ApprovalQueue;

import app.callback.ValueCallback;

import mappers.SessionMappersKt;

import com.alrenix.sdk.model.SessionInfo;

public class QrAuthCallback implements ValueCallback {

    public final QrScannerFragment fragment;

    public final Account account;

    public final HomeActivity activity;

    public QrAuthCallback(QrScannerFragment fragment, Account account, HomeActivity activity) {
        this.fragment = fragment;
        this.account = account;
        this.activity = activity;
    }

    @Override
    public void onValue(Object response) {
        SessionInfo sessionInfo = (SessionInfo) response;
        ResponseSession session = SessionMappersKt.toSessionData(sessionInfo);
        PendingApproval pending = new PendingApproval(session, account);
        // A zero or negative timeout fails without calling enqueue, which itself refuses a null
        // account, an expired request, or a non-forced repeat of the session already pending for
        // that user.
        boolean rc = pending.timeoutMillis > 0
                && ApprovalQueue.getInstance().enqueue(pending);

        if (!rc) {
            // notify home that the account failed
            activity.handleAccountApproval(false, account);

            return;
        }

        Intent intent = new Intent("com.efgbank.digitalkey.action.APPROVE_MESSAGE_QR");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragment.getContext()).sendBroadcast(intent);

        // notify home that the account succeeded
        activity.handleAccountApproval(true, account);
    }

    @Override
    public void onError(Throwable error) {
        // Returning after the broadcast means HomeActivity gets no handleAccountApproval call on
        // this path.
        if (error instanceof FTApiPreconditionFailedException) {
            // app outdated
            AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
            return;
        }

        String tag = QrScannerFragment.TAG;

        error.toString();

        // notify home that the account failed
        activity.handleAccountApproval(false, account);
    }
}
