/*
 * Tracks whether the app has any started or resumed activity by counting lifecycle callbacks, and
 * tells registered listeners when that state changes. The counters only grow: started minus
 * stopped and resumed minus paused give the live counts, and state moves between 1, 2 and 3 as
 * those counts cross zero. Each change calls dispatchState, which copies the listener list under
 * the object's lock and then calls the listeners outside it, last to first.
 */
package app.permissions;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static ForegroundTracker instance = null;
    public final ArrayList listeners;
    public long pausedCount;
    public long resumedCount;
    public long startedCount;
    public int state = 1;
    public long stoppedCount;

    public interface StateListener {
        void onBackground();

        void onForeground();

        void onResumed();
    }

    public ForegroundTracker() {
        this.listeners = new ArrayList();
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    // States: 1 = no activity started, 2 = started but not resumed, 3 = resumed
    public final void dispatchState(int i) {
        StateListener[] snapshot;
        synchronized (this) {
            ArrayList arrayList = this.listeners;
            // Copying under the lock lets listeners be added or removed while callbacks run,
            // without disturbing the loop.
            snapshot = (StateListener[]) arrayList.toArray(new StateListener[arrayList.size()]);
        }
        if (i == 0) {
            throw null;
        }
        // The state code is shifted down by one: 1 goes to onBackground, 2 to onForeground and 3
        // to onResumed, and other codes do nothing.
        switch (i - 1) {
            case 0:
                for (int index = snapshot.length - 1; index >= 0; index--) {
                    snapshot[index].onBackground();
                }
                return;
            case 1:
                for (int index = snapshot.length - 1; index >= 0; index--) {
                    snapshot[index].onForeground();
                }
                return;
            case 2:
                for (int index = snapshot.length - 1; index >= 0; index--) {
                    snapshot[index].onResumed();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getLocalClassName();
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getLocalClassName();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.pausedCount++;
        // Example: one activity started and resumed gives started 1 and resumed 1. Pausing makes
        // paused equal resumed, so state drops from 3 to 2 and listeners get onForeground.
        if (!isResumed() && isStarted() && this.state != 2) {
            this.state = 2;
            dispatchState(2);
        }
        activity.getLocalClassName();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.resumedCount++;
        // Resuming moves to state 3 only from state 2, so a resume without a matching start leaves
        // the state alone.
        if (isResumed() && this.state == 2) {
            this.state = 3;
            dispatchState(3);
        }
        activity.getLocalClassName();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.startedCount++;
        if (isStarted() && this.state == 1) {
            this.state = 2;
            dispatchState(2);
        }
        activity.getLocalClassName();
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.stoppedCount++;
        // When stopped catches up with started, for example 2 started and 2 stopped, state returns
        // to 1 and onBackground fires.
        if (!isStarted() && this.state != 1) {
            this.state = 1;
            dispatchState(1);
        }
        activity.getLocalClassName();
    }

    public final boolean isResumed() {
        if (this.resumedCount > this.pausedCount) {
            return true;
        }
        return false;
    }

    public final boolean isStarted() {
        if (this.startedCount > this.stoppedCount) {
            return true;
        }
        return false;
    }
}
