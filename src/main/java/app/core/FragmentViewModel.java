/*
 * Hilt's ViewModelComponentBuilder: it keeps the SavedStateHandle in viewModelStore and the
 * ViewModelLifecycle in viewModelFactory, then builds the view model component.
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public final class FragmentViewModel implements ViewModelComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;

    public final ActivityRetainedComponentFactory activityRetainedComponent;

    public ViewModelLifecycle viewModelFactory;

    public SavedStateHandle viewModelStore;

    public FragmentViewModel(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentFactory activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;

    }

    @Override
    public FragmentViewModel savedStateHandle(SavedStateHandle handle) {
        this.viewModelStore = handle;
        // Returns this so Hilt can chain savedStateHandle, viewModelLifecycle and build.
        return this;
    }

    @Override
    public FragmentViewModel viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelFactory = lifecycle;
        return this;
    }

    @Override
    public ViewModelComponent build() {
        // Each build yields a new EmptyViewModelMap, so view model lookups through it find
        // nothing.
        return new EmptyViewModelMap();
    }

}
