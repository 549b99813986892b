/*
 * Retries an upload for a flow. It first runs an EventStoreAction with code 3 under the uploader's
 * guard, then checks the active network. If a network is connected, it uploads with the current
 * attempt; otherwise it requeues through RequeueAction, which raises the attempt by one. A
 * SynchronizationException from the guard makes it reschedule the flow directly with attempt plus
 * one. onComplete runs in every case.
 */
package app.scheduling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import app.metrics.UsernamelessQrFlow;

import logging.EventStoreAction;

public final class UploadRetryTask implements Runnable {

  public final int attempt;
  public final Uploader transportRuntime;
  public final UsernamelessQrFlow transportContext;
  public final Runnable onComplete;

  public UploadRetryTask(
      Uploader transportRuntime,
      UsernamelessQrFlow transportContext,
      int attempt,
      Runnable onComplete) {
    this.transportRuntime = transportRuntime;
    this.transportContext = transportContext;
    this.attempt = attempt;
    this.onComplete = onComplete;
  }

  @Override
  public final void run() {
    Uploader self = transportRuntime;
    final UsernamelessQrFlow flow = transportContext;
    final int attemptNumber = attempt;
    final Runnable completion = onComplete;

    try {

      self.guard.runCriticalSection(new EventStoreAction(self.eventStore, 3));

      final ConnectivityManager cm = (ConnectivityManager)
          self.context
              .getSystemService(Context.CONNECTIVITY_SERVICE);

      boolean isNetworkAvailable;

      {
        final NetworkInfo network = cm.getActiveNetworkInfo();
        // If there is no active network, getActiveNetworkInfo returns null, and that counts as
        // unavailable, just like a network that is not connected.
        isNetworkAvailable = network != null && network.isConnected();
      }

      if (isNetworkAvailable) {
        self.upload(flow, attemptNumber);
      } else {
        self.guard.runCriticalSection(new RequeueAction(self, flow, attemptNumber));
      }
    } catch (SynchronizationException e) {
      // Only guard failures are caught here. Other exceptions skip the rescheduling and propagate
      // after the finally block.
      self.workScheduler.schedule(flow, attemptNumber + 1);
    } finally {
      // The completion runs whether the upload succeeds, is requeued, is rescheduled or throws.
      completion.run();
    }
  }
}
