/*
 * A critical section that marks a batch of events as failed in the uploader's event store. It then
 * sets the flow's next call time to the clock's current time plus delayMs.
 */
package app.scheduling;

import app.metrics.UsernamelessQrFlow;

import sync.SynchronizationGuard;

public final class ScheduleAfterSaveAction implements SynchronizationGuard.CriticalSection {
  public final Uploader transportRuntime;
  public final Iterable events;
  public final UsernamelessQrFlow transportContext;
  public final long delayMs;

  public ScheduleAfterSaveAction(
      Uploader transportRuntime,
      Iterable events,
      UsernamelessQrFlow transportContext,
      long delayMs) {
    this.transportRuntime = transportRuntime;
    this.events = events;
    this.transportContext = transportContext;
    this.delayMs = delayMs;
  }

  @Override
  public final Object execute() {
    final Uploader self = transportRuntime;
    final Iterable pendingEvents = events;
    final UsernamelessQrFlow flow = transportContext;
    final long delay = delayMs;
    self.eventStore.recordFailure(pendingEvents);
    // The time is read after the failure is recorded. For example, a clock reading of 1000 and a
    // delay of 30000 store 31000.
    self.eventStore.recordNextCallTime(flow, self.clock.getTime() + delay);
    return null;
  }
}
