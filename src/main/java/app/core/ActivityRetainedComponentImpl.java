/*
 * The activity-level component that ActivityComponentImpl builds. It supplies Hilt's view model
 * factory setup and builds fragment components that point back at it. When onWalkthroughCompleted
 * is called, it fills the storage and Gson fields of AdaptiveWalkthroughActivity.
 */
package app.core;

import android.content.Context;

import com.google.gson.GsonBuilder;

import adaptive.availability.AdaptiveWalkthroughActivity;
import app.security.PreferenceStore;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Collections;
import java.util.Objects;

public final class ActivityRetainedComponentImpl extends ActivityComponentBase {
    public final ApplicationComponentImpl applicationComponent;

    public final ActivityRetainedComponentFactory activityRetainedComponent;

    public final ActivityRetainedComponentImpl self = this;

    public ActivityRetainedComponentImpl(
            ApplicationComponentImpl applicationComponent,
            ActivityRetainedComponentFactory activityRetainedComponent) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // The empty key set registers no Hilt view model, and the FragmentViewModel builder makes
        // the view model component.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(Collections.<String>emptySet(),
                new FragmentViewModel(applicationComponent, activityRetainedComponent));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        // Each call returns a new builder holding this component, which the fragment component
        // later reaches its parents through.
        return new FragmentComponentImpl(applicationComponent, activityRetainedComponent, self);
    }

    @Override
    public void onWalkthroughCompleted(AdaptiveWalkthroughActivity activity) {
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponent.applicationModule);
        // Fails with this message before any activity field is set if the module yields no
        // context.
        Objects.requireNonNull(context, "Cannot return null from a non-@Nullable @Provides method");
        activity.storageHelper = new PreferenceStore(context);
        GsonBuilder gsonBuilder = new GsonBuilder();
        // With this option Gson writes maps with object keys as arrays of key/value pairs, instead
        // of using the keys' toString text. A new Gson is built for each injected activity.
        gsonBuilder.enableComplexMapKeySerialization();
        activity.gson = gsonBuilder.create();
    }
}
