/*
 * Wraps a Runnable as a SchedulerTask carrying a submission time and a TaskContext. run calls
 * taskContext.afterTask in a finally block, so the context's after-task step happens even when the
 * block throws. toString prints the block's class, its hex identity, the time and the context, for
 * debugging.
 */
package scheduling;

import dispatch.DebugStrings;

public final class ClosableTask extends SchedulerTask {
    public final Runnable block;

    public ClosableTask(Runnable runnable, long submissionTime, TaskContext taskContext) {
        super(submissionTime, taskContext);
        this.block = runnable;
    }

    @Override
    public final void run() {
        try {
            this.block.run();
        } finally {
            this.taskContext.afterTask();
        }
    }

    @Override
    public final String toString() {
        StringBuilder builder = androidx.activity.b_2.j("Task[");
        builder.append(DebugStrings.classSimpleName(this.block));
        builder.append('@');
        builder.append(DebugStrings.hexAddress(this.block));
        builder.append(", ");
        builder.append(this.submissionTime);
        builder.append(", ");
        builder.append(this.taskContext);
        builder.append(']');
        return builder.toString();
    }
}
