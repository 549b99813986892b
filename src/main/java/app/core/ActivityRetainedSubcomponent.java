/*
 * The fragment-level component that FragmentComponentImpl builds; its base type is what makes it a
 * FragmentComponent. It sets up view model factories the same way the activity component does, and
 * onResult fills a PermissionsFragment's storage helper.
 */
package app.core;

import android.content.Context;

import adaptive.availability.PermissionsFragment;
import app.security.PreferenceStore;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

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
        // Both parents are read through the activity component, not its own applicationComponent
        // field, which gives the same view model wiring the activity uses.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(),
                new FragmentViewModel(activityRetainedComponent.applicationComponent,
                        activityRetainedComponent.activityRetainedComponent));
    }

    @Override
    public void onResult(PermissionsFragment fragment) {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationModule);
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        // Each call builds a new PreferenceStore over the application context, not the fragment's
        // context.
        fragment.storageHelper = new PreferenceStore(context);
    }
}
