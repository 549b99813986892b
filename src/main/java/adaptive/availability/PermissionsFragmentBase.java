/*
 * Injects PermissionsFragment through a Hilt fragment component on its first attach. The component
 * manager is created lazily with double-checked locking on a volatile field. inject hands the
 * fragment to the component's onResult only while injected is false.
 */
package adaptive.availability;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The injecting base of PermissionsFragment, in the form Hilt generates for a fragment: on attach
 * the fragment component (PermissionResultCallback) sets its storageHelper.
 */
public abstract class PermissionsFragmentBase extends Fragment implements GeneratedComponentManagerHolder {
  public volatile FragmentComponentManager componentManager;
  public final Object componentManagerLock = new Object();
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    inject();
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the call, so each instance is injected at most once, even across a
      // detach and reattach.
      injected = true;
      ((PermissionResultCallback) generatedComponent()).onResult((PermissionsFragment) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }
}
