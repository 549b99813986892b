/*
 * Shared SchedulerDispatcher instance built from the SchedulerDefaults pool sizes, keep-alive and
 * name. limitParallelism validates the request and returns this dispatcher for any value at or
 * above the core pool size, deferring to the base class below that. close always throws, so this
 * shared dispatcher cannot be shut down.
 */
package scheduling;

import dispatch.Dispatcher;

import util.ScanResultFilter;

public final class DefaultDispatcher extends SchedulerDispatcher {
    public static final DefaultDispatcher INSTANCE = new DefaultDispatcher();

    public DefaultDispatcher() {
        super(SchedulerDefaults.CORE_POOL_SIZE, SchedulerDefaults.MAX_POOL_SIZE, SchedulerDefaults.IDLE_KEEP_ALIVE, SchedulerDefaults.SCHEDULER_NAME);
    }

    @Override
    public final Dispatcher limitParallelism(int parallelism) {
        ScanResultFilter.checkParallelism(parallelism);
        return parallelism >= SchedulerDefaults.CORE_POOL_SIZE ? this : super.limitParallelism(parallelism);
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }

    @Override
    public final String toString() {
        return "Dispatchers.Default";
    }
}
