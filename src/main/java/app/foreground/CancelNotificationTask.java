/*
 * Runnable that, when run, cancels the notification with the stored id through the service's
 * notification manager, so the cancel can be posted to run on another thread.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationTask implements Runnable {
    public final SystemForegroundService service;
    public final int id;

    public CancelNotificationTask(SystemForegroundService systemForegroundService, int i) {
        this.service = systemForegroundService;
        this.id = i;
    }

    @Override
    public final void run() {
        this.service.mNotificationManager.cancel(this.id);
    }
}
