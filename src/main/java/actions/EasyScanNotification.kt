/*
 * Posts an easy-scan push notification and has it removed after a timeout. process() briefly takes
 * the wake lock, builds the notification through buildNotification2 with a fixed channel, a
 * localized title and body and an action string, then posts it with the user id as tag and 1001 as
 * id. Before Android O, where setTimeoutAfter has no effect, AlrenixReceiver is asked to cancel
 * the same tag and id later.
 */
package actions

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.PowerManager

import com.efgbank.digitalkey.R
import com.alrenix.mobileapp.AlrenixReceiver

import java.util.concurrent.TimeUnit

public class EasyScanNotification constructor(context: Context,
                                               screenLock: PowerManager.WakeLock,
                                               val settings: EasyScanContent) : PushHandler(context, screenLock) {
    override fun process() {
        wakeLock.acquire()

        if (wakeLock.isHeld)
            wakeLock.release()

        val builder = buildNotification2(
            "com.efgbank.digitalkey.notifications.EASY_SCAN_CHANNEL",
            context.getString(R.string.easy_scan_notification_title),
            context.getString(R.string.easy_scan_notification_body),
            "QR_EASY_SCAN_ACTION"
        )

        // Converts seconds to the milliseconds setTimeoutAfter expects, e.g. 90 becomes 90000.
        builder.setTimeoutAfter(TimeUnit.SECONDS.toMillis(settings.sessionTimeout.toLong()))

        val notification = builder.build()
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The tag and id pair identifies this notification, so it must match the pair passed to
        // scheduleCancellation below.
        mNotificationManager.notify(settings.userId, 1001, notification)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Before Android O the notification timeout is not applied,
            // so the cancellation is scheduled instead
            val delay = TimeUnit.SECONDS.toMillis(settings.timeoutInSeconds)
            AlrenixReceiver.scheduleCancellation(context, settings.userId, 1001, delay)
        }
    }

    override fun execute() {}
}
