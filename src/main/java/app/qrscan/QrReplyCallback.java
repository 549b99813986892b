/*
 * Reports to HomeActivity whether the QR reply sent for an account reached the server. An
 * outdated-app failure is broadcast instead, and any other error is logged under
 * QrScannerFragment's tag before failure is reported.
 */
package app.qrscan;

import android.content.Intent;

import com.alrenix.mobileapp.AlrenixApplication;
import com.alrenix.mobileapp.model.Account;
import com.alrenix.mobileapp.ui.home.HomeActivity;
import com.alrenix.sdk.public_api.exception.FTApiPreconditionFailedException;

import app.callback.CompletionCallback;

public class QrReplyCallback implements CompletionCallback {

    public final HomeActivity activity;

    public final Account account;

    public QrReplyCallback(HomeActivity activity, Account account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onComplete() {
        String tag = QrScannerFragment.TAG;

        activity.handleAccountApproval(true, account);
    }

    @Override
    public void onError(Throwable error) {
        // Returning here skips handleAccountApproval, so HomeActivity hears nothing about this
        // account on an outdated-app error.
        if (error instanceof FTApiPreconditionFailedException) {
            // app outdated
            AlrenixApplication.broadcastIntent(new Intent("com.efgbank.digitalkey.action.APP_OUTDATED"));
            return;
        }

        timber.log.Timber.tag(QrScannerFragment.TAG).d("Failed to send QR code auth reply to server. %s", error.toString());

        activity.handleAccountApproval(false, account);
    }
}
