/*
 * A base Application that owns the Hilt application component and injects the app from onCreate.
 * ApplicationComponentManager calls the supplier on the first generatedComponent() call and keeps
 * the result, so all callers share one ApplicationComponentImpl.
 */
package app.core;

import android.app.Application;

import com.alrenix.mobileapp.AlrenixApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseApplication extends Application implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(
                    new ComponentSupplier() {
                @Override
                public Object get() {
                    return new ApplicationComponentImpl(new ApplicationContextModule(HiltBaseApplication.this));
                }
            });

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    /**
     * Guards against a second injection if onCreate runs again on the same object.
     */
    public boolean injected = false;

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, and the cast fails with ClassCastException unless
        // this object is of the type injectApplication takes.
        if (!injected) {
            injected = true;
            ((ApplicationInjector) componentManager.generatedComponent()).injectApplication((AlrenixApplication) this);
        }
        super.onCreate();
    }

}
