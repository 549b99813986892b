/*
 * Process-wide singleton that uses activity lifecycle and memory-trim callbacks to track whether
 * the app is in the foreground or background, and tells registered listeners of each change. A
 * trim at TRIM_MEMORY_UI_HIDDEN marks the app as backgrounded, and a later created or resumed
 * activity marks it as foregrounded again. Compare-and-set on inBackground means only one callback
 * wins each transition, so listeners hear each change once even when callbacks race. register must
 * be given the Application before any of these callbacks can arrive.
 */
package app.apikey;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final ForegroundTracker instance;

    static {
        instance = new ForegroundTracker();
    }

    public final AtomicBoolean inBackground = new AtomicBoolean();
    public final AtomicBoolean hasVisibleActivity = new AtomicBoolean();
    public final ArrayList listeners = new ArrayList();
    public boolean registered = false;

    /**
     * Idempotent: the registered flag, checked under the instance lock, keeps the callbacks from
     * being added to the application twice.
     */
    public static void register(Application application) {
        ForegroundTracker fThis = instance;
        synchronized (fThis) {
            if (!fThis.registered) {
                application.registerActivityLifecycleCallbacks(fThis);
                application.registerComponentCallbacks(fThis);
                fThis.registered = true;
            }
        }
    }

    /**
     * Listeners are added under the same lock that notifyListeners holds, so a listener added from
     * another thread waits until any notification in progress has finished.
     */
    public final void addListener(Listener listener) {
        synchronized (instance) {
            listeners.add(listener);
        }
    }

    public final void notifyListeners(boolean inBackground) {
        synchronized (instance) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                ((Listener) iterator.next()).onStateChanged(inBackground);
            }
        }
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // Only the first callback after backgrounding succeeds in swapping true to false, so
        // repeated creates or resumes while in the foreground notify nothing.
        boolean wasBackground = inBackground.compareAndSet(true, false);
        hasVisibleActivity.set(true);

        if (wasBackground) {
            notifyListeners(false);
        }
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
    }

    public final void onActivityResumed(Activity activity) {
        boolean wasBackground = inBackground.compareAndSet(true, false);
        hasVisibleActivity.set(true);

        if (wasBackground) {
            notifyListeners(false);
        }
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
    }

    public final void onActivityStopped(Activity activity) {
    }

    public final void onTrimMemory(int level) {
        // The UI was hidden: the app moved to the background.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && inBackground.compareAndSet(false, true)) {
            hasVisibleActivity.set(true);
            notifyListeners(true);
        }
    }

    public final void onLowMemory() {
    }

    public final void onConfigurationChanged(Configuration configuration) {
    }

    public interface Listener {
        void onStateChanged(boolean inBackground);
    }
}
