package app.core;

import android.content.Context;

import adaptive.availability.PermissionsFragment;
import app.security.PreferenceStore;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import java.util.Collections;
import java.util.Objects;

public final class ActivityRetainedSubcomponent extends ServiceComponentBase {
    public final ApplicationComponentImpl applicationComponent;

    public final ActivityRetainedComponentImpl activityRetainedComponent;

    public ActivityRetainedSubcomponent(ApplicationComponentImpl applicationComponent,
                                 ActivityRetainedComponentImpl activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Uses the same parents as the activity component, so fragments share their activity's
        // view-model wiring.
        return new DefaultViewModelFactories.InternalFactoryFactory(Collections.<String>emptySet(),
                new FragmentViewModel(activityRetainedComponent.applicationComponent,
                        activityRetainedComponent.activityRetainedComponent));
    }

    @Override
    public void onResult(PermissionsFragment fragment) {
        Context context = applicationComponent.applicationModule.applicationContext;
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        fragment.storageHelper = new PreferenceStore(context);
    }
}
