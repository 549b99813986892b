/*
 * Base for scheduler tasks, holding a submission time and a TaskContext. The no-argument
 * constructor uses time 0 and DEFAULT_CONTEXT.
 */
package scheduling;

public abstract class SchedulerTask implements Runnable {
    public long submissionTime;
    public TaskContext taskContext;

    public SchedulerTask(long submissionTime, TaskContext taskContext) {
        this.submissionTime = submissionTime;
        this.taskContext = taskContext;
    }

    public SchedulerTask() {
        NonBlockingContext defaultContext = SchedulerDefaults.DEFAULT_CONTEXT;
        this.submissionTime = 0L;
        this.taskContext = defaultContext;
    }
}
