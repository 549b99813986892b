/*
 * The builder that ApplicationComponentImpl hands out: each build creates a new
 * ActivityRetainedComponentFactory, with its own retained lifecycle, bound to the application
 * component.
 */
package app.core;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

public final class ViewModelComponentBuilderImpl implements ActivityRetainedComponentBuilder {
    public final ApplicationComponentImpl applicationComponent;


    public ViewModelComponentBuilderImpl(ApplicationComponentImpl applicationComponent) {
        this.applicationComponent = applicationComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ActivityRetainedComponentFactory(applicationComponent);
    }

}
