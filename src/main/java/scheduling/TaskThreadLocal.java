/*
 * Names a SharedQueue specialized to SchedulerTask elements, adding no members.
 */
package scheduling;

import async.SharedQueue;

public final class TaskThreadLocal extends SharedQueue<SchedulerTask> {
}
