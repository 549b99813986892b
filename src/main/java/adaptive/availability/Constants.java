package adaptive.availability;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The injecting base of AdaptiveWalkthroughActivity, in the form Hilt generates for an activity:
 * once the activity has a context, StateChangeTask hands it to the activity component
 * (WalkthroughListener), which sets its storageHelper and gson.
 */
public abstract class Constants extends AppCompatActivity implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  // Set once the activity has been injected.
  public boolean notified = false;

  public Constants() {
    super();
    addOnContextAvailableListener(new StateChangeTask(this));
  }

  // The activity component, which injects the activity.
  public final Object getListener() {
    return componentManager().generatedComponent();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }
}
