/*
 * Dispatcher backed by its own WorkerScheduler, built from pool sizes, keep-alive and name.
 * dispatch ignores the given execution context and submits every runnable with DEFAULT_CONTEXT and
 * false as the last argument.
 */
package scheduling;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import context.ExecutionContext;

import dispatch.ExecutorDispatcher;

public class SchedulerDispatcher extends ExecutorDispatcher {
    public WorkerScheduler scheduler;

    public SchedulerDispatcher(int corePoolSize, int maxPoolSize, long idleKeepAlive, String schedulerName) {
        this.scheduler = new WorkerScheduler(corePoolSize, maxPoolSize, idleKeepAlive, schedulerName);
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        WorkerScheduler scheduler = this.scheduler;
        AtomicLongFieldUpdater stateUpdater = WorkerScheduler.stateUpdater;
        scheduler.submit(runnable, SchedulerDefaults.DEFAULT_CONTEXT, false);
    }
}
