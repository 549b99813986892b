package analytics.service;

/**
 * The host DiDefaultProvider's host constructor takes: whether logging is on, and the config
 * holding the log tag (DiDefaultProvider.isLoggable checks both).
 */
public interface MeasurementHost {

  boolean isLoggingEnabled();

  Config getConfig();

  interface Config {
    String getLogTag();
  }
}
