/*
 * Runs deferred work chosen by taskType. Type 0 records that the ad named by the String payload
 * became visible on an AdVisibilityTracker at the stored timestamp. Any other type logs the
 * SessionEvent payload on a SessionTracker and then queues database work.
 */
package analytics.service;

import validation.Validator;
import collection.BoundedCounter;
import app.apikey.DatabaseTask;

public final class DeferredTask implements Runnable {
    public final TaskTarget target;
    public final long timestamp;
    public final Object payload;
    public final int taskType;

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {

                AdVisibilityTracker tracker = (AdVisibilityTracker) target;
                String str = (String) payload;
                long currentVisible = timestamp;
                tracker.stopTracking();
                Validator.checkNotEmpty(str);
                // The timestamp becomes firstVisibleTime only when no ad is currently counted.
                if (tracker.visibleAdCounts.isEmpty()) {
                    tracker.firstVisibleTime = currentVisible;
                }
                // A repeat ad only increments its count and keeps its earlier adVisibleSince time.
                // A new ad starts at count 1 unless 100 ads are already counted; in that case a
                // warning is logged and nothing is recorded.
                Integer adCount = (Integer) tracker.visibleAdCounts.getOrDefault(str, null);
                if (adCount != null) {
                    tracker.visibleAdCounts.put(str, adCount + 1);
                } else {
                    BoundedCounter boundedCounter = tracker.visibleAdCounts;
                    if (boundedCounter.size >= 100) {
                        ((MeasurementHost) tracker.delegate).getLogger().warningLog.log("Too many ads visible");
                    } else {
                        boundedCounter.put(str, 1);
                        tracker.adVisibleSince.put(str, currentVisible);
                    }
                }

                return;
            }

            default: {
                SessionTracker sessionTracker = (SessionTracker) target;
                sessionTracker.logSession((SessionEvent) payload, false, timestamp);
                SessionTracker sessionTracker2 = (SessionTracker) target;
                // pendingSession is cleared only after the session has been logged. A DatabaseTask
                // is then queued on the initialized executor.
                sessionTracker2.pendingSession = null;
                TaskExecutor taskExecutor = ((MeasurementHost) sessionTracker2.delegate).getTaskExecutor();
                taskExecutor.stopTracking();
                taskExecutor.ensureInitialized();
                taskExecutor.enqueue(new DatabaseTask(taskExecutor, null, 5));

                break;
            }
        }
    }

    public DeferredTask(final TaskTarget target, final Object payload, final long timestamp, final int taskType) {
        this.taskType = taskType;
        this.target = target;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
