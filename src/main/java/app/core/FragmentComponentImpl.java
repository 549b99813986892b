/*
 * Builder for the fragment-level component: Hilt passes in the fragment, then build returns an
 * ActivityRetainedSubcomponent made from the application component and the activity component
 * (viewModelComponent) that created this builder.
 */
package app.core;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;

import java.util.Objects;

public final class FragmentComponentImpl implements FragmentComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;

    public final ActivityRetainedComponentFactory activityRetainedComponent;

    public final ActivityRetainedComponentImpl viewModelComponent;

    public Fragment fragment;

    public FragmentComponentImpl(ApplicationComponentImpl applicationComponent,
                          ActivityRetainedComponentFactory activityRetainedComponent, ActivityRetainedComponentImpl viewModelComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
    }

    @Override
    public FragmentComponentImpl fragment(Fragment fragment) {
        // A null fragment fails with NullPointerException; returning this allows chained calls.
        this.fragment = Objects.requireNonNull(fragment);
        return this;
    }

    @Override
    public FragmentComponent build() {
        // The factory held in activityRetainedComponent is not passed on; the subcomponent reaches
        // it through viewModelComponent.
        return new ActivityRetainedSubcomponent(applicationComponent, viewModelComponent);
    }
}
