/*
 * Holds three untyped slots whose meaning depends on which interface method is called. execute
 * casts them to a scheduler, a request and an event. apply casts them to an event store and two
 * SQL strings. Only the method matching how an instance was built can run; the other fails with
 * ClassCastException.
 */
package scheduling2;

import android.database.sqlite.SQLiteDatabase;

import app.metrics.QrReplyFlow;
import app.metrics.UsernamelessQrFlow;

import storage.CursorCallback;
import storage.EventData;

import sync.SyncGuard;

/**
 * Serves two purposes depending on what it was built with: a guarded block that stores an
 * event for a scheduler, or a database operation run against an event store.
 */
public final class PersistEventsTask implements SyncGuard.Block, EventData.Operation {
    public final Object scheduler;
    public final Object request;
    public final Object event;

    public PersistEventsTask(Object scheduler, Object request, Object event) {
        this.scheduler = scheduler;
        this.request = request;
        this.event = event;
    }

    @Override
    public Object execute() {
        DefaultScheduler defaultScheduler = (DefaultScheduler) this.scheduler;
        UsernamelessQrFlow usernamelessQrFlow = (UsernamelessQrFlow) this.request;
        QrReplyFlow qrReplyFlow = (QrReplyFlow) this.event;
        // Storing comes before the call to the planner (with argument 1), so the planned work can
        // find the event already saved; SchedulingTask runs this block through the scheduler's
        // guard.
        defaultScheduler.eventStore.persist(usernamelessQrFlow, qrReplyFlow);
        defaultScheduler.clock.schedule(usernamelessQrFlow, 1);
        return null;
    }

    @Override
    public Object apply(Object object) {
        EventData store = (EventData) this.scheduler;
        String updateSql = (String) this.request;
        String selectSql = (String) this.event;
        SQLiteDatabase database = (SQLiteDatabase) object;
        // The update runs first, then the select's rows go to a CursorCallback, then events with
        // num_attempts of 16 or more are deleted; e.g. a row at 15 survives this pass.
        database.compileStatement(updateSql).execute();
        EventData.withCursor(database.rawQuery(selectSql, null), new CursorCallback(store, 1));
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
    }
}
