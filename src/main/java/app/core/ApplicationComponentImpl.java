/*
 * The application-level component: HiltBaseApplication creates it, calls injectApplication from
 * onCreate, and asks it for retained component builders.
 */
package app.core;

import android.content.IntentFilter;

import com.alrenix.mobileapp.AlrenixApplication;

import app.logging.CrashReportingTree;
import app.security.AdaptiveSettingsHolder;
import connectivity.NetworkStateReceiver;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Collections;
import java.util.Set;

public final class ApplicationComponentImpl extends ApplicationComponentBase {
    public final ApplicationComponentImpl self = this;

    /**
     * Holds the application context that child components read through
     * ApplicationContextModule_ProvideContextFactory.
     */
    public final ApplicationContextModule applicationModule;

    public ApplicationComponentImpl(ApplicationContextModule applicationModuleParam) {
        this.applicationModule = applicationModuleParam;

    }

    @Override
    public void injectApplication(AlrenixApplication application) {
        application.logTree = new CrashReportingTree();

        // Apps get the radios' and location's on/off broadcasts only through a receiver registered
        // in code; the adaptive settings it keeps start from the state they are in now.
        IntentFilter settingsChanges = new IntentFilter("android.location.MODE_CHANGED");
        settingsChanges.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        settingsChanges.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        application.registerReceiver(new NetworkStateReceiver(), settingsChanges);
        AdaptiveSettingsHolder.INSTANCE.seed(application);
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        // An empty set means no binding sets this flag, so Hilt's default for the fragment context
        // fix applies.
        return Collections.<Boolean>emptySet();
    }


    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Returns a new builder on each call, and each build yields a separate
        // ActivityRetainedComponentFactory.
        return new ViewModelComponentBuilderImpl(self);
    }


}
