package app.scheduling;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/**
 * It holds no state, so the single INSTANCE can be reused for every run.
 */
public final class AlarmStateReader implements Runnable {

  public static final AlarmStateReader INSTANCE = new AlarmStateReader();

  @Override
  public final void run() {
    // The receiver's static value is read but not used.
    int state = AlarmManagerSchedulerBroadcastReceiver.a;
  }
}
