/*
 * Wraps an EventSink delegate, either a MeasurementHost or an EventSubmitter, and forwards error
 * logging and tracking calls to it. Each call casts the delegate to the type it needs.
 */
package analytics.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Objects;

import org.checkerframework.dataflow.qual.Pure;

import app.AppIdentity;
import time.TimeSource;

public class ForwardingListener implements EventSink, Lifecycle {

    public final EventSink delegate;

    public ForwardingListener(final MeasurementHost host) {
        Objects.requireNonNull(host, "null reference");
        delegate = host;
    }

    public ForwardingListener(final EventSubmitter host) {
        delegate = host;
    }

    @Override
    @Pure
    public final AppIdentity getAppIdentity() {
        throw null;
    }

    @Override
    @Pure
    public final Context getContext() {
        throw null;
    }

    @Override
    @Pure
    public final TimeSource getClock() {
        throw null;
    }

    @Override
    @Pure
    public final TaskScheduler getExecutor() {
        throw null;
    }

    @Override
    @Pure
    public final MeasurementLogger getLogger() {
        throw null;
    }

    /**
     * With a null or empty message, the bundle is logged as an "_err" event with origin "auto".
     * This path requires the delegate to be an EventSubmitter.
     */
    @Override
    public final void logError(String str, Bundle bundle) {
        if (!TextUtils.isEmpty(str)) {
            Objects.requireNonNull((EventSubmitter) delegate);
            MeasurementHost.checkReady();
            throw null;
        }
        ((EventSubmitter) delegate).logEvent("auto", "_err", bundle);
    }

    /**
     * Both tracking methods cast the delegate to MeasurementHost and forward to its executor, so
     * the cast fails for a delegate of any other type.
     */
    public void startTracking() {
        ((MeasurementHost) delegate).getExecutor().startTracking();
    }

    public void stopTracking() {
        ((MeasurementHost) delegate).getExecutor().stopTracking();
    }

}
