/*
 * Acts as a value provider or a logger factory, depending on what first and second hold. get asks
 * both held providers for their values and builds a metadata backend registry from the context and
 * environment source. create takes a copy from the held logger, sets the value under the held
 * string key, and marks that key. The int constructor fills the fields with a concurrent map and a
 * reference queue.
 */
package app.ui;

import android.content.Context;

import di.EnvironmentSource;
import di.ValueProvider;
import com.google.android.datatransport.runtime.backends.MetadataBackendRegistry_Factory;
import measurement.LoggerFactory;
import measurement.MeasurementLogger;
import measurement.MeasurementValue;

import java.lang.ref.ReferenceQueue;
import java.util.concurrent.ConcurrentHashMap;

public class UsernamelessQrFlow implements LoggerFactory, ValueProvider {
  public Object first;

  public Object second;

  public UsernamelessQrFlow(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object get() {
    Object context = ((ValueProvider) first).get();
    EnvironmentSource source = (EnvironmentSource) ((ValueProvider) second).get();
    return MetadataBackendRegistry_Factory.newInstance((Context) context, source);
  }

  @Override
  public final MeasurementLogger create(MeasurementValue value) {
    // The logger comes from copy, and the value and marker are set on what copy returned.
    MeasurementLogger logger = ((MeasurementLogger) first).copy();
    String key = (String) second;
    logger.setValue(key, value);
    logger.markers.put(key, Boolean.TRUE);
    return logger;
  }

  public UsernamelessQrFlow(int mode) {
    if (mode != 5) {
      // Initial capacity 16, load factor 0.75 and concurrency level 10.
      first = new ConcurrentHashMap<>(16, 0.75F, 10);
      second = new ReferenceQueue<>();
      return;
    }
    // Mode 5 leaves both fields empty.
    first = null;
    second = null;
  }
}
