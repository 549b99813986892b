/*
 * Accepts a request and an event and hands the work to the injected Executor, so schedule returns
 * without waiting and results arrive only through the callback. The SchedulingTask it submits
 * reads the backend lookup, the guard, the event store and the planner from this object's fields.
 * It logs through the shared logger named after TransportCore.
 */
package scheduling2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import callbacks.WifiHelper;

import app.metrics.QrReplyFlow;
import app.metrics.TransportCore;
import app.metrics.UsernamelessQrFlow;

import app.scheduling.WorkPlanner;

import backends.BackendLookup;

import storage.EventRepository;

import sync.SyncGuard;

public final class DefaultScheduler implements Scheduler {
    public static final Logger logger = Logger.getLogger(TransportCore.class.getName());
    public final Executor executor;
    public final BackendLookup transportRuntime;
    public final WorkPlanner clock;
    public final EventRepository eventStore;
    public final SyncGuard workScheduler;

    public DefaultScheduler(Executor executor, BackendLookup transportRuntime, WorkPlanner clock, EventRepository eventStore, SyncGuard workScheduler) {
        this.executor = executor;
        this.transportRuntime = transportRuntime;
        this.clock = clock;
        this.eventStore = eventStore;
        this.workScheduler = workScheduler;
    }

    @Override
    public void schedule(UsernamelessQrFlow request, QrReplyFlow event, WifiHelper callback) {
        // No work runs here on the caller's thread; if the executor runs tasks inline, the
        // callback fires before schedule returns.
        this.executor.execute(new SchedulingTask(this, request, callback, event));
    }
}
