/*
 * Runnable that DefaultScheduler submits to its executor. It looks up the backend named by the
 * request, lets that backend prepare the event, and persists the prepared event inside the
 * scheduler's guard. The callback receives null on success, or the exception that stopped the run.
 */
package scheduling2;

import java.util.Objects;

import app.metrics.QrReplyFlow;
import app.metrics.UsernamelessQrFlow;

import backends.Backend;

import callbacks.WifiHelper;

public final class SchedulingTask implements Runnable {
    public final DefaultScheduler scheduler;
    public final UsernamelessQrFlow request;
    public final WifiHelper callback;
    public final QrReplyFlow event;

    public SchedulingTask(DefaultScheduler defaultScheduler, UsernamelessQrFlow usernamelessQrFlow, WifiHelper callback, QrReplyFlow qrReplyFlow) {
        this.scheduler = defaultScheduler;
        this.request = usernamelessQrFlow;
        this.callback = callback;
        this.event = qrReplyFlow;
    }

    @Override
    public void run() {
        DefaultScheduler defaultScheduler = this.scheduler;
        UsernamelessQrFlow usernamelessQrFlow = this.request;
        WifiHelper callback = this.callback;
        QrReplyFlow qrReplyFlow = this.event;
        Objects.requireNonNull(defaultScheduler);
        try {
            Backend backend = defaultScheduler.transportRuntime.find(usernamelessQrFlow.getBackendName());
            // An unknown backend name is not thrown: it is logged and reported to the callback as
            // an IllegalArgumentException, then the task stops.
            if(backend == null) {
                String s = String.format("Transport backend \'%s\' is not registered", new Object[]{
                        usernamelessQrFlow.getBackendName()});
                DefaultScheduler.logger.warning(s);
                callback.onScheduled(new IllegalArgumentException(s));
                return;
            }
            QrReplyFlow prepared = backend.prepare(qrReplyFlow);
            // The prepared event, not the original one, is persisted; PersistEventsTask.execute
            // stores it and calls the planner while the guard runs it.
            defaultScheduler.workScheduler.runGuarded(new PersistEventsTask(defaultScheduler,usernamelessQrFlow,prepared));
            // Success is reported only after runGuarded has returned without throwing.
            callback.onScheduled(null);
        }
        catch(Exception exception) {
            // Any exception from the lookup, prepare or the guarded block is logged by its message
            // and passed to the callback, so it does not escape onto the executor's thread.
            DefaultScheduler.logger.warning("Error scheduling event " + exception.getMessage());
            callback.onScheduled(exception);
        }
    }
}
