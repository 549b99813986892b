/*
 * A ring of 128 slots, filled by one caller of addTask and drained concurrently by pollTask and
 * stealTask through atomic updates. The producer and consumer indices only grow; each is masked
 * with 127 to pick a slot, and their difference is the size. Tasks whose context mode is 1 are
 * counted in blockingTasksInBuffer, and that count is raised on add and lowered on poll or steal.
 * addTask reads and then increments producerIndex without a compare-and-set, so it relies on a
 * single adding thread.
 */
package scheduling;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LocalTaskQueue {
    public static final AtomicIntegerFieldUpdater blockingTasksInBufferUpdater = AtomicIntegerFieldUpdater.newUpdater(LocalTaskQueue.class, "blockingTasksInBuffer");
    public static final AtomicReferenceFieldUpdater lastScheduledTaskUpdater = AtomicReferenceFieldUpdater.newUpdater(LocalTaskQueue.class, Object.class, "lastScheduledTask");
    public static final AtomicIntegerFieldUpdater producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(LocalTaskQueue.class, "producerIndex");
    public static final AtomicIntegerFieldUpdater consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(LocalTaskQueue.class, "consumerIndex");
    /**
     * Holds 128 slots, but addTask stops at 127 queued tasks.
     */
    public final AtomicReferenceArray<SchedulerTask> buffer = new AtomicReferenceArray<>(128);
    private volatile int blockingTasksInBuffer;
    private volatile int consumerIndex;
    private volatile Object lastScheduledTask;
    private volatile int producerIndex;

    public LocalTaskQueue() {
    }

    public final SchedulerTask addTask(SchedulerTask schedulerTask) {
        // When the queue is full, the task itself is handed back for the caller to place
        // elsewhere; a null return means it was queued.
        if (size() == 127) {
            return schedulerTask;
        }
        boolean blocking = true;
        if (schedulerTask.taskContext.getMode() != 1) {
            blocking = false;
        }
        if (blocking) {
            blockingTasksInBufferUpdater.incrementAndGet(this);
        }
        // For example, producerIndex 130 & 127 selects slot 2.
        int index = producerIndexUpdater.get(this) & 127;
        // The slot can still hold a task that a poller has claimed by advancing consumerIndex but
        // not yet cleared, so this spins until it does.
        while (this.buffer.get(index) != null) {
            Thread.yield();
        }
        // The task is stored before producerIndex advances, so a poller that sees the new size
        // finds the slot filled unless a stealer took it.
        this.buffer.lazySet(index, schedulerTask);
        producerIndexUpdater.incrementAndGet(this);
        return null;
    }

    public final SchedulerTask pollTask() {
        while (true) {
            AtomicIntegerFieldUpdater consumerUpdater = consumerIndexUpdater;
            int consumer = consumerUpdater.get(this);
            if (consumer - producerIndexUpdater.get(this) == 0) {
                return null;
            }
            int index = consumer & 127;
            // The compare-and-set claims this slot for one poller; a loser re-reads the index and
            // tries again.
            if (consumerUpdater.compareAndSet(this, consumer, consumer + 1)) {
                SchedulerTask task = this.buffer.getAndSet(index, null);
                // A null slot means stealTask already took this task without moving consumerIndex,
                // so this skips to the next slot.
                if (task == null) {
                    continue;
                } else {
                    boolean blocking = true;
                    if (task.taskContext.getMode() != 1) {
                        blocking = false;
                    }
                    if (blocking) {
                        blockingTasksInBufferUpdater.decrementAndGet(this);
                    }
                    return task;
                }
            }
        }
    }

    /**
     * Takes the task at a raw index only if its mode-1 status matches blocking and the
     * compare-and-set wins, otherwise returns null. consumerIndex is left unchanged, and pollTask
     * later skips the emptied slot.
     */
    public final SchedulerTask stealTask(int position, boolean blocking) {
        int index = position & 127;
        SchedulerTask schedulerTask = this.buffer.get(index);
        if (schedulerTask == null || (schedulerTask.taskContext.getMode() == 1) != blocking || !this.buffer.compareAndSet(index, schedulerTask, null)) {
            return null;
        }
        if (blocking) {
            blockingTasksInBufferUpdater.decrementAndGet(this);
        }
        return schedulerTask;
    }

    public final int size() {
        return producerIndexUpdater.get(this) - consumerIndexUpdater.get(this);
    }
}
