/*
 * A critical section that reschedules a flow on the uploader's work scheduler with the attempt
 * count raised by one. UploadRetryTask runs it under the guard when no network is connected.
 */
package app.scheduling;

import app.metrics.UsernamelessQrFlow;

import sync.SynchronizationGuard;

public final class RequeueAction implements SynchronizationGuard.CriticalSection {
  public final Uploader transportRuntime;
  public final UsernamelessQrFlow transportContext;
  public final int attempt;

  public RequeueAction(
      Uploader transportRuntime,
      UsernamelessQrFlow transportContext,
      int attempt) {
    this.transportRuntime = transportRuntime;
    this.transportContext = transportContext;
    this.attempt = attempt;
  }

  @Override
  public final Object execute() {
    // For example, an attempt of 2 is scheduled again as attempt 3.
    transportRuntime.workScheduler.schedule(
        transportContext,
        attempt + 1);
    return null;
  }
}
