/*
 * ServiceComponent that starts enabled, builds its three callbacks with itself as owner, and
 * creates a main-looper handler lazily.
 */
package analytics.service;

import android.os.Looper;

import measurement.MainThreadHandler;

public final class HandlerComponent extends ServiceComponent {

    /**
     * Stays null until initHandler first runs.
     */
    public MainThreadHandler handler;

    public HandlerComponent(final MeasurementHost measurementHost) {
        super(measurementHost);
        enabled = true;
        startupTask = new StartupCallback(this);
        refreshTask = new RefreshCallback(this);
        uploadTask = new UploadCallback(this);
    }

    @Override
    public final boolean shouldRunOnMainThread() {
        return false;
    }

    /**
     * Calls stopTracking first, then creates the handler only once; later calls reuse it.
     */
    public final void initHandler() {
        stopTracking();

        if (handler == null) {
            handler = new MainThreadHandler(Looper.getMainLooper());
        }
    }

    public boolean enabled;
    public final StartupCallback startupTask;
    public final RefreshCallback refreshTask;
    public final UploadCallback uploadTask;

}
