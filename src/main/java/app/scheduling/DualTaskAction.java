/*
 * Pairs two objects used in one of two ways. As a builder step, it applies the primary step and
 * then the secondary to the same builder. As a critical section, it treats them as an Uploader and
 * a flow and returns the events loaded for that flow.
 */
package app.scheduling;

import app.metrics.UsernamelessQrFlow;

import builder.Builder;
import builder.BuilderConfig;

import common.SharedState;

import sync.SynchronizationGuard;

public final class DualTaskAction implements SynchronizationGuard.CriticalSection, BuilderConfig.Step {
  public final Object primary;
  public final Object secondary;

  public DualTaskAction(Object primary, Object secondary) {
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  public final void applyTo(Builder builder) {
    BuilderConfig.Step first = (BuilderConfig.Step) primary;
    BuilderConfig.Step second = (BuilderConfig.Step) secondary;

    // The shared value is read but not used.
    int state = SharedState.value;
    // The primary step always runs before the secondary on the one builder, and both casts must
    // succeed first.
    first.applyTo(builder);
    second.applyTo(builder);
  }

  @Override
  public final Object execute() {
    final Uploader self = (Uploader) primary;
    final UsernamelessQrFlow flow = (UsernamelessQrFlow) secondary;
    // The loaded events are the value returned by the guard that runs this section.
    return self.eventStore.loadEvents(flow);
  }
}
