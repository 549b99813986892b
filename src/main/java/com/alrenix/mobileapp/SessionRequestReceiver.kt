/*
 * Builds an EasyScanContent from a QR-scan request broadcast and passes it, with the shared wake
 * lock, to EasyScanNotification for processing.
 */
package com.alrenix.mobileapp

import actions.EasyScanContent
import actions.EasyScanNotification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager

class SessionRequestReceiver(private val wakeLock: PowerManager.WakeLock) :
    BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // The extras!! call throws if the intent has no extras; a missing "timeout" reads as 0,
        // "session_timeout" as 60 and "user_id" as null.
        val timestamp = intent.extras!!.getLong("timeout")
        val sessionTimeout = intent.getIntExtra("session_timeout", 60)
        val userid = intent.extras!!.getString("user_id")
        val easyScanContent = EasyScanContent(userid, timestamp, sessionTimeout)
        val generateEasyScanHandler =
            EasyScanNotification(context, wakeLock, easyScanContent)
        generateEasyScanHandler.process()
    }
}
