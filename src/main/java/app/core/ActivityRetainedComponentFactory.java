/*
 * The activity-retained component: it hands out activity component builders and owns one retained
 * lifecycle that all of them share.
 */
package app.core;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityRetainedComponentFactory extends ActivityRetainedComponentBase {
    public final ApplicationComponentImpl applicationComponent;

    public final ActivityRetainedComponentFactory self = this;

    public Provider<ActivityRetainedLifecycle> provider;

    public ActivityRetainedComponentFactory(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
        // DoubleCheck memoizes the provider, so the first get creates the RetainedLifecycleImpl
        // and later calls return that same instance.
        this.provider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // Returns a fresh builder on each call, always passing self as the retained parent.
        return new ActivityComponentImpl(applicationComponent, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return provider.get();
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
                // Creates a new instance on every call; sharing comes only from the DoubleCheck
                // wrapper.
                return (T) new RetainedLifecycleImpl();
        }
    }
}
