/*
 * Holds an owner, a delay in milliseconds and a context, and the constructor used decides which
 * method may be called. With a remote-config handler and a parameter map, process forwards the
 * result to the handler's b with the stored delay. With an Uploader and a flow, execute records
 * the flow's next call time in the uploader's event store.
 */
package app.scheduling;

import java.util.Map;

import app.metrics.UsernamelessQrFlow;

import results.ConfigResult;
import results.ResultProcessor;

import sync.SynchronizationGuard;

public final class DelayedTask implements SynchronizationGuard.CriticalSection, ResultProcessor {

  public final Object owner;
  public final long delayMs;
  public final Object context;

  public DelayedTask(Uploader owner, UsernamelessQrFlow context, long delayMs) {
    this.owner = owner;
    this.context = context;
    this.delayMs = delayMs;
  }

  public DelayedTask(com.google.firebase.remoteconfig.internal.b_2 target,
      long delayMs, Map<String, String> context) {
    owner = target;
    this.delayMs = delayMs;
    this.context = context;
  }

  @Override
  public final Object process(ConfigResult result) {
    {

      final com.google.firebase.remoteconfig.internal.b_2 self =
          (com.google.firebase.remoteconfig.internal.b_2) owner;
      final long delay = delayMs;
      final Map<String, String> params = (Map<String, String>) context;

      int[] expectedStatusCodes = com.google.firebase.remoteconfig.internal.b_2.j;

      return self.b(result, delay, params);
    }
  }

  @Override
  public final Object execute() {
    final Uploader self = (Uploader) owner;
    final UsernamelessQrFlow context = (UsernamelessQrFlow) this.context;
    final long delay = delayMs;
    // The next call time is the clock's current time plus the delay. For example, a clock reading
    // of 10000 and a delayMs of 5000 store 15000.
    self.eventStore.recordNextCallTime(context, (delay + self.clock.getTime()));
    return null;
  }
}
