/*
 * Handles notification action intents for a pending approval session on IntentService's worker
 * thread, one intent at a time. It finds the user's session in the shared ApprovalQueue and maps
 * the action to an approveMode. It then sends either an approve request or a reject or fraud
 * request through the SDK's ApiService, with the outcome going to ApproveCallback. When the app is
 * in the foreground it also opens ApproveActivity, and it then cancels the session's notification.
 */
package com.alrenix.mobileapp.authfactors.approve;

import app.approval.ApprovalQueue;
import app.approval.PendingApproval;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.u_2;

import app.approve.ApproveAction;
import app.approve.ApproveParameters;
import app.approve.ApproveRequestData;
import app.approve.FraudAction;
import app.approve.TwoAuthApproveParameters;

import account.ModeRequestInvoker;
import account.SdkHolder;
import account.SessionRequestInvoker;

import util.PermissionUtils;

import app.client.SdkManager;

import app.permissions.ForegroundTracker;

import com.alrenix.mobileapp.ui.approve.ApproveActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import network.ApiService;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

import extra.ExtraInfo;

public class ApproveIntentService extends IntentService {

    public static final int DEFAULT_FLAG = 0;


    public ApproveIntentService() {
        // Names the worker thread that IntentService runs onHandleIntent on.
        super("ApproveIntentService");
    }

    @Override
    public final void onHandleIntent(@Nullable Intent intent) {

        if (intent == null) {
            return;
        }

        final String action = intent.getAction();

        final String userId = intent.getStringExtra("PARAM_APPROVE_SESSION_USER_ID");

        final ApprovalQueue approvalQueue = ApprovalQueue.getInstance();

        final PendingApproval session;

        // Reads the session map under the queue's monitor, so the lookup does not race with code
        // that changes sessions while holding the same lock.
        synchronized (approvalQueue) {
            session = (PendingApproval) approvalQueue.sessions.get(userId);
        }

        if (session == null) {
            // No pending session for this user
            return;
        }

        // This check only runs once a session has been found, so an intent with no action but an
        // unknown user returns quietly instead of throwing.
        Objects.requireNonNull(action);

        // Modes: 2 approve, 4 reject, 5 fraud. An unlisted action leaves approveMode as stored,
        // and the branches below act on that stored mode.
        switch (action) {
            case "FT_ACTION_APPROVE":
                session.approveMode = 2;
                break;
            case "FT_ACTION_REJECT":
                session.approveMode = 4;
                break;
            case "FT_ACTION_FRAUD":
                session.approveMode = 5;
                break;
        }

        // Only mode 2 takes the approve path; mode 4, mode 5 and any other stored mode all go to
        // the two-factor branch.
        boolean sendEnrollResponse = session.approveMode == 2;

        boolean isReportFraudApproval = session.approveMode == 5;
        ApproveCallback approveCallback = new ApproveCallback();
        // A queued push session has no extra info (only actionable ones, without extra, get
        // buttons): it is sent as none rather than read from null.
        if (session.extraInfo == null) {
            session.extraInfo = new app.approval.KeyValuePair[0];
        }

        try {
            // Silently approve inside this service
            if (sendEnrollResponse) {
                ApiService apiService = (ApiService) SdkManager.INSTANCE.createClient().apiService;
                // Each key-value pair becomes an ExtraInfo, so an empty extraInfo array sends an
                // empty list.
                var approveParameters = new ApproveParameters(
                        new ApproveRequestData(
                                session.account.getUserId(),
                                session.sessionId
                        ),
                        null,
                        Arrays.stream(session.extraInfo).map(pair -> new ExtraInfo(pair.getKey(), pair.getValue())).collect(Collectors.toList())
                );
                PermissionUtils.asCompletionTask(new SessionRequestInvoker(approveParameters, (SdkHolder) apiService)).subscribe(approveCallback);
            } else {
                // Reject the session, or report it as fraud
                ApiService apiService = (ApiService) SdkManager.INSTANCE.createClient().apiService;
                // Mode 5 sends FraudAction as the second factor; every other mode, including
                // reject, sends ApproveAction.
                u_2 secondFactor = isReportFraudApproval ? FraudAction.INSTANCE : ApproveAction.INSTANCE;
                PermissionUtils.asCompletionTask(new ModeRequestInvoker(
                        new TwoAuthApproveParameters(
                                new ApproveRequestData(
                                        session.account.getUserId(),
                                        session.sessionId
                                ),
                                secondFactor,
                                Arrays.stream(session.extraInfo).map(pair -> new ExtraInfo(pair.getKey(), pair.getValue())).collect(Collectors.toList())
                        ),
                        (SdkHolder) apiService
                )).subscribe(approveCallback);
            }
        } catch (Exception exception) {
            // Only failures while building or subscribing the request land here, and the method
            // still goes on to the foreground check and the cancel. Errors from the request itself
            // reach ApproveCallback.onError.
            FirebaseCrashlytics.getInstance().recordException(new Throwable("ApproveReplyCrash", exception));
        }

        if (ForegroundTracker.getInstance().isResumed()) {
            // If app is in foreground - open full approve activity
            final ApproveActivity.Companion factory = com.alrenix.mobileapp.ui.approve.ApproveActivity.Companion;
            final Intent approveIntent = new Intent(this, com.alrenix.mobileapp.ui.approve.ApproveActivity.class);
            approveIntent.putExtra("session", session);
            approveIntent.putExtra("cancel_session", true);
            // NEW_TASK is required because the activity is started from a Service context rather
            // than from an Activity.
            approveIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(approveIntent);
        }

        final String sessionId = session.sessionId;
        final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Tag and id must match how the notification was posted. For example, a session id whose
        // hashCode is 42 cancels notification 42 under the user id tag.
        notificationManager.cancel(userId, sessionId.hashCode());
    }
}
