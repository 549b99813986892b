/*
 * Turns an approve-message broadcast into an approval flow by reading the ApproveSession extra
 * and, when it is present, handing it to ApproveHandler together with the shared wake lock.
 */
package com.alrenix.mobileapp

import actions.ApproveHandler
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import com.google.firebase.crashlytics.FirebaseCrashlytics as ErrorLogger
import model.ApproveSession

class ApproveMessageReceiver(private val wakeLock: PowerManager.WakeLock) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        intent.action
        val session = intent.getParcelableExtra<ApproveSession>("approve_session")

        // Detect if session is null or not
        val error = Throwable("Session is null from SDK: ${session == null}")
        ErrorLogger.getInstance().recordException(error)
        // An intent with another action, or one without a session, is ignored once this logging is
        // done.
        if (intent.action == "com.alrenix.sdk.action.APPROVE_MESSAGE" && session != null) {
            val approveHandler =
                ApproveHandler(
                    context,
                    wakeLock,
                    session
                )
            approveHandler.startApproval()
        }
    }
}
