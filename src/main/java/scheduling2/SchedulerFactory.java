/*
 * Provider that builds a new JobWorkPlanner on each get call. The planner is given the context,
 * event store and schedule config from three injected providers. The time source provider is not a
 * constructor parameter but is fixed to TimeSourceFactory.Holder.INSTANCE.
 */
package scheduling2;

import android.content.Context;

import app.scheduling.JobWorkPlanner;
import app.scheduling.ScheduleConfig;

import di.InstanceSource;

import storage.EventRepository;

import time.TimeSource;
import time.TimeSourceFactory;

public final class SchedulerFactory implements InstanceSource {
    public final InstanceSource<Context> contextProvider;
    public final InstanceSource<EventRepository> eventStoreProvider;
    public final InstanceSource<ScheduleConfig> configProvider;
    public final InstanceSource<TimeSource> clockProvider;

    public SchedulerFactory(InstanceSource contextProvider, InstanceSource eventStoreProvider, InstanceSource configProvider) {
        TimeSourceFactory timeSourceFactory = TimeSourceFactory.Holder.INSTANCE;
        this.contextProvider = contextProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.configProvider = configProvider;
        this.clockProvider = timeSourceFactory;
    }

    @Override
    public Object get() {
        // Each call fetches from the providers again and returns a fresh planner, so whether the
        // underlying instances are shared depends on those providers, not on this factory.
        Context context = this.contextProvider.get();
        EventRepository eventStore = this.eventStoreProvider.get();
        ScheduleConfig config = this.configProvider.get();
        TimeSource clock = this.clockProvider.get();
        return new JobWorkPlanner(context, eventStore, config);
    }
}
