/*
 * When run, looks up the work spec for one id in the processor and, if that spec has constraints,
 * adds it to the dispatcher's tracked specs and constraints tracker. The processor lookup holds
 * the processor's lock and the tracker update holds the dispatcher's lock; the two locks are taken
 * one after the other, never nested.
 */
package app.foreground;

import androidx.work.impl.foreground.SystemForegroundDispatcher;

import work.Processor;
import work.WorkerWrapper;

import workmodel.WorkSpec;

import workutil.WorkGenerationalIds;

public final class ForegroundUpdateTask implements Runnable {
    public final SystemForegroundDispatcher service;
    public final String workSpecId;

    public ForegroundUpdateTask(SystemForegroundDispatcher dispatcher, String workSpecId) {
        this.service = dispatcher;
        this.workSpecId = workSpecId;
    }

    @Override
    public final void run() {
        Processor processor = this.service.mWorkManagerImpl.mProcessor;
        String workSpecId = this.workSpecId;
        WorkSpec workSpec = null;
        synchronized (processor.mLock) {
            // Foreground work is checked first, and enqueued work is the fallback when the id is
            // not in the foreground map.
            WorkerWrapper workerWrapper = (WorkerWrapper) processor.mForegroundWorkMap.get(workSpecId);
            if (workerWrapper == null) {
                workerWrapper = (WorkerWrapper) processor.mEnqueuedWorkMap.get(workSpecId);
            }
            if (workerWrapper != null) {
                workSpec = workerWrapper.mWorkSpec;
            }
        }
        if (workSpec != null && workSpec.hasConstraints()) {
            synchronized (this.service.mLock) {
                this.service.mWorkSpecById.put(WorkGenerationalIds.generationalId(workSpec), workSpec);
                this.service.mTrackedWorkSpecs.add(workSpec);
                SystemForegroundDispatcher dispatcher = this.service;
                // The tracker is handed the whole tracked set each time, so the replace call sees
                // the new spec together with the earlier ones.
                dispatcher.mConstraintsTracker.replace(dispatcher.mTrackedWorkSpecs);
            }
        }
    }
}
