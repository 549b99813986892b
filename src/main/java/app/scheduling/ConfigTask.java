/*
 * Serves two callbacks, chosen by which interface method runs. As a result processor, kind 1
 * removes the key from a RequestCache's pending collection and passes the result through
 * unchanged. Any other kind forwards the result to the handler's b with a zero delay and the
 * parameter map. As a critical section, it records the events as successful in an Uploader's event
 * store. The target and argument must match the types that the chosen path casts them to.
 */
package app.scheduling;

import java.util.Map;

import requests.RequestCache;

import results.ConfigResult;
import results.ResultProcessor;

import sync.SynchronizationGuard;

public final class ConfigTask implements SynchronizationGuard.CriticalSection, ResultProcessor {

  public final int kind;
  public final Object target;
  public final Object argument;

  public ConfigTask(Object target, Object argument, int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final Object process(ConfigResult result) {
    switch (kind) {
      case 1:
        final RequestCache self = (RequestCache) target;
        final String key = (String) argument;

        // Locking the cache instance serializes this removal with any other code that synchronizes
        // on the same cache.
        synchronized (self) {
          self.pending.remove(key);
          return result;
        }

      default:
        final com.google.firebase.remoteconfig.internal.b_2 handler =
            (com.google.firebase.remoteconfig.internal.b_2) target;
        final Map<String, String> params = (Map<String, String>) argument;
        int[] expectedStatusCodes = com.google.firebase.remoteconfig.internal.b_2.j;

        return handler.b(result, 0L, params);
    }
  }

  @Override
  public final Object execute() {
    final Uploader self = (Uploader) target;
    final Iterable events = (Iterable) argument;
    self.eventStore.recordSuccess(events);
    {
      return null;
    }
  }
}
