/*
 * Runs no pool of its own: every runnable goes to the shared DefaultDispatcher's scheduler with
 * UNCONFINED_CONTEXT. limitParallelism returns this dispatcher for requests at or above
 * MAX_POOL_SIZE and otherwise defers to the base class.
 */
package scheduling;

import context.ExecutionContext;

import dispatch.Dispatcher;

import util.ScanResultFilter;

public final class UnconfinedDispatcher extends Dispatcher {
    public static final UnconfinedDispatcher INSTANCE = new UnconfinedDispatcher();

    @Override
    public final Dispatcher limitParallelism(int parallelism) {
        ScanResultFilter.checkParallelism(parallelism);
        return parallelism >= SchedulerDefaults.MAX_POOL_SIZE ? this : super.limitParallelism(parallelism);
    }

    @Override
    public final void dispatch(ExecutionContext context, Runnable runnable) {
        DefaultDispatcher.INSTANCE.scheduler.submit(runnable, SchedulerDefaults.UNCONFINED_CONTEXT, false);
    }
}
