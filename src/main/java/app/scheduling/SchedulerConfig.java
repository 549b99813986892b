/*
 * A value type holding a clock and a map of per-priority config values, and it rejects null for
 * either. equals accepts any AbstractSchedulerConfig and compares it through its getters, so an
 * instance of another subclass with equal parts is equal to this one. hashCode mixes the two
 * fields' hashes.
 */
package app.scheduling;

import java.util.Map;

import events.Priority;

import time.Clock;

public final class SchedulerConfig extends AbstractSchedulerConfig {
  public final Clock clock;
  public final Map<Priority, AbstractSchedulerConfig.ConfigValue> values;

  public SchedulerConfig(
      Clock clock,
      Map<Priority, AbstractSchedulerConfig.ConfigValue> values) {
    // The clock is checked first, so if both arguments are null the message is "Null clock".
    if (clock == null) {
      throw new NullPointerException("Null clock");
    }
    this.clock = clock;
    if (values == null) {
      throw new NullPointerException("Null values");
    }
    this.values = values;
  }

  @Override
  public final Clock getClock() {
    return clock;
  }

  @Override
  public final Map<Priority, AbstractSchedulerConfig.ConfigValue> getValues() {
    return values;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof AbstractSchedulerConfig) {
      AbstractSchedulerConfig that = (AbstractSchedulerConfig) o;
      return this.clock.equals(that.getClock())
          && this.values.equals(that.getValues());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // The result is ((1 * 1000003) ^ clockHash) * 1000003 ^ valuesHash, computed with int
    // overflow. For example, two zero hashes give 1000006000009 wrapped to -721379959.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= clock.hashCode();
    h$ *= 1000003;
    h$ ^= values.hashCode();
    return h$;
  }

  @Override
  public final String toString() {
    return "SchedulerConfig{"
        + "clock=" + clock + ", "
        + "values=" + values
        + "}";
  }

}
