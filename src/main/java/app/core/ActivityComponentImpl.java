/*
 * Builder for the activity-level component: Hilt passes in the activity, then build returns a new
 * ActivityRetainedComponentImpl wired to the application and retained components given at
 * construction.
 */
package app.core;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

import java.util.Objects;

public final class ActivityComponentImpl implements ActivityComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;

    public final ActivityRetainedComponentFactory activityRetainedComponent;

    public Activity activity;

    public ActivityComponentImpl(
            ApplicationComponentImpl applicationComponent,
            ActivityRetainedComponentFactory activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentImpl activity(Activity activity) {
        // A null activity fails at once with NullPointerException; returning this allows chained
        // calls.
        this.activity = Objects.requireNonNull(activity);
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ActivityRetainedComponentImpl(applicationComponent, activityRetainedComponent);
    }

}
