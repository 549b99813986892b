package app.core;

import com.alrenix.mobileapp.AlrenixApplication;

import app.logging.CrashReportingTree;
import connectivity.NetworkStateReceiver;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

import java.util.Collections;
import java.util.Set;

public final class ApplicationComponentImpl extends ApplicationComponentBase {
    public final ApplicationComponentImpl self = this;

    public final ApplicationContextModule applicationModule;

    public ApplicationComponentImpl(ApplicationContextModule applicationModuleParam) {
        this.applicationModule = applicationModuleParam;

    }

    @Override
    public void injectApplication(AlrenixApplication application) {
        // Installs a new crash-reporting log tree on the application.
        application.logTree = new CrashReportingTree();

        new NetworkStateReceiver();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
        return Collections.<Boolean>emptySet();
    }


    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ViewModelComponentBuilderImpl(self);
    }


}
